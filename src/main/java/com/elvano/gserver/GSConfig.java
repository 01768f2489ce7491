package com.elvano.gserver;

/**
 * Holds the appId and appKey given to GServerSDK.init; role requests are signed with them.
 */
public class GSConfig {

  private String appId;
  private String appKey;

  private static class InstanceImpl {
    static final GSConfig mInstance = new GSConfig();
  }

  public static GSConfig getInstance() {
    return InstanceImpl.mInstance;
  }

  /**
   * True once both the appId and the appKey are set.
   */
  public boolean checkConfig() {
    return appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }
}
