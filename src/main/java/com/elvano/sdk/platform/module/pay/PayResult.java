/*
 * Parses Alipay's reply string into its resultStatus, result and memo parts and answers status
 * questions about it. The reply is split on ';' and each piece of the form key={value} is matched
 * by its prefix. A parsing error is caught, which leaves any field not yet parsed null.
 */
package com.elvano.sdk.platform.module.pay;

import android.text.TextUtils;

/**
 * 支付宝支付的结果封装类
 */
public class PayResult {
    String resultStatus;
    String result;
    String memo;

    public PayResult(String result) {
        try {
            String[] resultParams = result.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = parseField(resultParam, "resultStatus");
                }
                // Matches "result=" with the equals sign because "resultStatus" also starts with
                // "result".
                if (resultParam.startsWith("result=")) {
                    this.result = parseField(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = parseField(resultParam, "memo");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String parseField(String resultParam, String memo) {
        String memoTag = memo + "={";
        int i = resultParam.indexOf(memoTag);
        // Takes the text between the key's "={" and the last '}'; for example
        // "resultStatus={9000}" gives substring(0 + 14, 18), which is "9000". A piece with no '}'
        // makes substring throw, and the constructor catches it.
        String memo1 = resultParam.substring(i + memoTag.length(), resultParam.lastIndexOf("}"));
        return memo1;
    }

    public String getResult() {
        return result;
    }


    public boolean isSuccess() {
        return TextUtils.equals(resultStatus, "9000");
    }

    public boolean isCancelled() {
        return TextUtils.equals(resultStatus, "8000");
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("resultStatus={").append(resultStatus).append("};");
        result.append("memo={").append(memo).append("};");
        result.append("result={").append(this.result).append("}");
        return result.toString();
    }
}
