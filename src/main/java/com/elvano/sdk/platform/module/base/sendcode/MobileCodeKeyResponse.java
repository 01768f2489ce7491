/*
 * Response body for code verification: the BaseResponse status and description plus the JSON
 * "data" object, mapped onto a MobileCodeKey through the JSONField annotation.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class MobileCodeKeyResponse extends BaseResponse {

	private static final long serialVersionUID = 5888388209962700520L;

	@JSONField(name = "data")
	private MobileCodeKey mobileCodeKey;

	public MobileCodeKey getMobileCodeKey() {
		return mobileCodeKey;
	}

	public void setMobileCodeKey(MobileCodeKey mobileCodeKey) {
		this.mobileCodeKey = mobileCodeKey;
	}

}
