package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.framework.util.StringUtil;

import java.util.Arrays;
import java.util.Random;

/**
 * bcore平台地址管理类
 * 
 */
public class BCoreUrls
{
    /** URL选择方式："0"随机选择，"1"使用第二组，"2"使用第一组*/
    public static final int URL_TYPE_DEFAULT = 0;
    public static final int URL_TYPE_DH = 1;
    public static final int URL_TYPE_JH = 2;

    /**
     * Value of game_type that keeps the multi-domain lists; any other value switches isOnlyURL to
     * a single domain.
     */
    private static final String GAME_TYPE_ONLINE = "1";
    
    // ## URL类型常量
    private static final String URL_TYPE_DEBUG = "0";
    private static final String URL_TYPE_CHINA = "1";
    private static final String URL_TYPE_FOREIGN = "2";
    private static final String URL_TYPE_FOREIGN_TW = "3";
    // ## URL超时时间
    private static final int URL_TIMEOUT_DEFAULT = 5000; //国内线上http超时时间
    private static final int URL_TIMEOUT_FOREIGN = 10000; //国外线上http超时时间
    // ## URL类型 国内线上
    private static final String[][] URLS_CHINA = new String[][] {
        { "c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=" },
        { "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24=" } };
    // ## URL类型 国外线上
    private static final String[][] URLS_FOREIGN = new String[][] {
        { "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t" },
        { "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t" } };
    // ## URL类型 国内qa
    private static final String[][] URLS_DEBUG = new String[][] {
        { "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=" },
        { "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=" } };
    
    // ## URL的请求路径
    public final String CLIENT_VERIFY = "/Api/ClientVerify";
    public final String GET_ORDER_ID = "/Api/GetOrderId";
    public final String OTHER = "/Api/Other";
    public final String ORDER = "/Api/Order";
    public final String NOTIFY = "/Api/Notify/";
    public final String STRING_HTTP = "http://";
    public final String STRING_HTTPS = "https://";
    public final String USER_AGGMENT = "/policy";
    
    // ## 是否是国外版
    private boolean isForeign = false;
    // ## URL列表, 存储域名部分
    private String[] mURLS;
    // # 最后一次拉单请求的域名部分
    private String mURL;
    /**
     * Row used in the single-domain debug and domestic cases. It is never reassigned in this
     * class, so those cases always take row 0.
     */
    private int onlyType = 0;
    
    /**
     * Read only while the list is first built, so it must be set before any list getter runs;
     * later changes do not rebuild mURLS.
     */
    public int mUrlType = URL_TYPE_DEFAULT;
    
    private static class InstanceImpl
    {
        static final BCoreUrls mInstance = new BCoreUrls();
        
        private InstanceImpl()
        {
            
        }
    }
    
    BCoreUrls()
    {
        // # 防止包外进行实例化操作
    }
    
    /**
     * 解码Urls配置
     */
    private String[] decodeUrls(String[] encodeUrls)
    {
        // Returns null for null input. Otherwise it decodes entry by entry, so the result keeps
        // the table's order and length.
        String[] decodeUrls = null;
        if (encodeUrls != null)
        {
            int length = encodeUrls.length;
            decodeUrls = new String[length];
            
            for (int i = 0; i < length; i++)
            {
                decodeUrls[i] = StringUtil.deBase64fromString(encodeUrls[i]);
            }
        }
        return decodeUrls;
    }
    
    /**
     * 单例
     * 
     * @return
     */
    public synchronized static BCoreUrls getInstance()
    {
        // Returns the holder-class instance, which the JVM creates once on first access.
        return InstanceImpl.mInstance;
    }
    
    /**
     * 初始化
     */
    private void init()
    {
        // Runs its body once. After mURLS holds at least one domain, every later call returns
        // here, so config changes, mUrlType and the timeout stay fixed from then on.
        if (mURLS != null && mURLS.length > 0)
        {
            return;
        }
        
        BCoreLog.d("init url start");
        
        // A missing sp_url_type defaults to "1". Any value other than "0", "2" or "3" also falls
        // through to the domestic branch at the end.
        String urlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type", URL_TYPE_CHINA);
        if (URL_TYPE_FOREIGN.equals(urlType))
        {
            // Single-domain mode keeps only the first domain of row 0. Otherwise the whole of row
            // 0 is used, giving two domains.
            if (isOnlyURL())
            {
                mURLS = decodeUrls(new String[] {URLS_FOREIGN[0][0]});
            }
            else
            {
                mURLS = decodeUrls(URLS_FOREIGN[0]);
            }
            // The timeout is a static field on BCoreHttp, so choosing the table also sets the HTTP
            // timeout: 10000 for both foreign branches, 5000 for domestic and debug.
            BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
            isForeign = true;
        }
        else if (URL_TYPE_FOREIGN_TW.equals(urlType))
        {
            if (isOnlyURL())
            {
                // The TW variant takes the second domain of row 0 in single mode. Otherwise it
                // uses row 1, which holds the same two domains in reverse order.
                mURLS = decodeUrls(new String[] {URLS_FOREIGN[0][1]});
            }
            else
            {
                mURLS = decodeUrls(URLS_FOREIGN[1]);
            }
            BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
            isForeign = true;
        }
        else if (URL_TYPE_DEBUG.equals(urlType))
        {
            if (isOnlyURL())
            {
                mURLS = decodeUrls(new String[] {URLS_DEBUG[onlyType][0]});
            }
            else
            {
                int num = -1;
                if (mUrlType == URL_TYPE_DEFAULT)
                {
                    Random rand = new Random();
                    // nextInt(2) yields 0 or 1 with equal chance; every entry of the debug table
                    // is the same string, so the row choice does not change the result here.
                    num = rand.nextInt(2);
                }
                else if (mUrlType == URL_TYPE_JH)
                {
                    num = 0;
                }
                else if (mUrlType == URL_TYPE_DH)
                {
                    num = 1;
                }
                mURLS = decodeUrls(URLS_DEBUG[num]);
            }
            
            if (mURLS != null)
            {
                LogUtils.d("debug urls:" + Arrays.toString(mURLS));
            }
            BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
            isForeign = false;
        }
        else
        {
            if (isOnlyURL())
            {
                mURLS = decodeUrls(new String[] {URLS_CHINA[onlyType][0]});
            }
            else
            {
                // Each domestic row lists the same two domains with the order swapped, so this
                // choice only decides which domain comes first in every list.
                int num = -1;
                if (mUrlType == URL_TYPE_DEFAULT)
                {
                    Random rand = new Random();
                    num = rand.nextInt(2);
                }
                else if (mUrlType == URL_TYPE_JH)
                {
                    num = 0;
                }
                else if (mUrlType == URL_TYPE_DH)
                {
                    num = 1;
                }
                mURLS = decodeUrls(URLS_CHINA[num]);
            }
            if (mURLS != null)
            {
                LogUtils.d("china urls:" + Arrays.toString(mURLS));
            }
            isForeign = false;
            BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
        }
        
        BCoreLog.v(isForeign + ": " + mURLS);
        BCoreLog.d("init url end");
    }
    
    /**
     * 把域名 与 请求的URI路径 合并
     */
    private String[] spliceUrls(String[] urls, String beforUrl, String afterUrl)
    {
        if (beforUrl == null)
        {
            beforUrl = "";
        }
        if (afterUrl == null)
        {
            afterUrl = "";
        }
        
        int length = urls.length;
        String[] spliceUrls = new String[length];
        
        for (int i = 0; i < length; i++)
        {
            spliceUrls[i] = beforUrl + urls[i] + afterUrl;
        }
        return spliceUrls;
    }
    
    /**
     * 获取第1个url
     */
    public String getFirstUrl()
    {
        // Does not call init, so this returns null until some other getter has built the list.
        if (mURLS != null && mURLS.length > 0)
        {
            return mURLS[0];
        }
        
        return null;
    }
    
    /**
     * 获取 http 的连接列表（同样使用 https）
     */
    public String[] getHttpUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, null);
    }
    
    /**
     * 获取 https 的连接列表
     */
    public String[] getHttpsUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, null);
    }
    
    /**
     * 获取 登录验证 的地址列表
     */
    public String[] getLoginVerifyUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, CLIENT_VERIFY);
    }
    
    /**
     * 获取回调地址
     */
    public String getNotifyUrl()
    {
        // mURL is set only by setLastUrl, so every single-URL getter returns null until an
        // order-id URL has been recorded.
        if (TextUtils.isEmpty(mURL))
        {
            return null;
        }
        return mURL + NOTIFY;
    }
    
    /**
     * 获取 拉单 的地址列表
     */
    public String[] getOrderIDUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, GET_ORDER_ID);
    }
    
    /**
     * 获取支付url
     */
    public String getOrderUrl()
    {
        if (TextUtils.isEmpty(mURL))
        {
            return null;
        }
        return mURL + ORDER;
    }
    
    /**
     * 获取 支付 的地址列表
     */
    public String[] getOrderUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, ORDER);
    }
    
    /**
     * 获取other url
     */
    public String getOtherUrl()
    {
        if (TextUtils.isEmpty(mURL))
        {
            return null;
        }
        return mURL + OTHER;
    }
    
    /**
     * 获取 other 的地址列表
     */
    public String[] getOtherUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, OTHER);
    }
    
    /**
     * 获取所有url
     */
    public String[] getUrls()
    {
        init();
        // Returns the cached array itself, so writes by the caller change what every later getter
        // builds from.
        return mURLS;
    }
    
    /**
     * 获取 用户协议 的地址列表
     */
    public String[] getUserAgreementUrls()
    {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, USER_AGGMENT);
    }
    
    /**
     * 获取最后一次拉单请求的URL
     */
    public String getlastUrl()
    {
        return mURL;
    }
    
    /**
     * 是否为国外版、港台版
     */
    public boolean isForeign()
    {
        init();
        // Calls init first because isForeign is only set while the list is being built.
        return isForeign;
    }
    
    /**
     * 是否只使用一个URL
     */
    public boolean isOnlyURL()
    {
        boolean result = false;
        
        // Single-domain mode applies when game_type is anything but "1" (missing counts as "1"),
        // or when game_type is "1" and pay_mode is "2". pay_mode defaults to "1".
        String gameType = ConfigHandler.getInstance().getConfigInfo("game_type", GAME_TYPE_ONLINE);
        if (!GAME_TYPE_ONLINE.equals(gameType))
        {
            BCoreLog.v("单域名");
            result =  true;
        }
        else
        {
            String payMode = ConfigHandler.getInstance().getConfigInfo("pay_mode", "1");
            if ("2".equals(payMode))
            {
                BCoreLog.v("单域名");
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 保存lastUrl
     */
    public void setLastUrl(String url)
    {
        // Only URLs containing /Api/GetOrderId update mURL; anything else, including null, leaves
        // the previous base unchanged.
        if (url != null && url.contains(GET_ORDER_ID))
        {
            int idx = url.indexOf(GET_ORDER_ID);
            if (idx > -1)
            {
                mURL = url.substring(0, idx);
            }
        }
    }
}
