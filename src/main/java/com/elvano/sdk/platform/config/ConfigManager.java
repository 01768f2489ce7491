/*
 * Lazily created process-wide singleton that holds the game settings and context passed to init,
 * the current accounts, and server-side InitConfig entries that updateConfigs sorts into named
 * fields. updateConfigs rebuilds the shared menu list from each successful response. addYmblToMenu
 * appends one held entry afterwards, so that entry is missing from the menu until it is called
 * again after every update. The remaining methods are plain getters over this state, and
 * isFloatClosedOn reads one value.
 */
package com.elvano.sdk.platform.config;

import android.content.Context;

import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.response.ConfigResponse;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.List;

public final class ConfigManager {
  private InitConfig guestModeConfig;
  private InitConfig menuMsgConfig;
  private InitConfig idTypeConfig;

  public InitConfig getMenuMsgConfig() {
    return menuMsgConfig;
  }

  public InitConfig getIdTypeConfig() {
    return idTypeConfig;
  }

  private static ConfigManager instance;

  private GameConfig gameConfig;

  private Accounts accounts;

  private Context context;

  private InitConfig gameChargeConfig;
  private InitConfig loginTypeConfig;
  private InitConfig bindMobileConfig;

  private InitConfig supportConfig;
  private InitConfig contractConfig;
  private InitConfig privacyConfig;
  private InitConfig notesConfig;
  private InitConfig kfTelConfig;
  private InitConfig fastLoginConfig;
  private InitConfig qqConfig;
  private InitConfig weixinConfig;
  private InitConfig mobLoginConfig;
  private InitConfig authenticateConfig;
  private InitConfig limitPurchaseConfig;
  private InitConfig portalConfig;
  private InitConfig ymblConfig;
  private InitConfig abnormalConfig;
  private InitConfig floatClosedConfig;
  private InitConfig adAuthConfig;

  /**
   * Rebuilt by updateConfigs and returned as-is by getMenuList, so every caller sees the same live
   * list.
   */
  private List<InitConfig> menuList = new ArrayList<>();

  private ConfigManager() {
  }

  /**
   * Synchronized so concurrent first calls cannot create two instances; the instance is never
   * replaced afterwards.
   */
  public static final synchronized ConfigManager getInstance() {
    if (instance == null) {
      instance = new ConfigManager();
    }
    return instance;
  }

  public InitConfig getGuestModeConfig() {
    return guestModeConfig;
  }

  /**
   * Stores both references without checks; getGameConfig and getContext return null until this
   * runs.
   */
  public void init(GameConfig gameConfig, Context context) {
    this.gameConfig = gameConfig;
    this.context = context;
  }

  public void setAccounts(Accounts accounts) {
    this.accounts = accounts;
  }

  /**
   * Null, unsuccessful or list-less responses leave all state untouched. Only menuList is reset: a
   * named field keeps its previous entry when a new response lacks that key, and a later entry
   * with the same key replaces an earlier one.
   */
  public void updateConfigs(ConfigResponse config) {
    if (config != null && config.isSuccess()) {
      List<InitConfig> list = config.getConfig();
      if (list != null) {
        menuList.clear();
        // Entries are matched by key in list order; those that hit continue skip the menu check
        // below, and all others reach it, unknown keys included.
        for (InitConfig initConfig : list) {
          if ("gameChargeUrl".equals(initConfig.getKey())) {
            gameChargeConfig = initConfig;
          } else if ("registerBindMobile".equals(initConfig.getKey())) {
            bindMobileConfig = initConfig;
          } else if ("perferLoginType".equals(initConfig.getKey())) {
            loginTypeConfig = initConfig;
          } else if ("supportUrl".equals(initConfig.getKey())) {
            // supportConfig is never cleared, so supportUrl only fills it when no support entry is
            // held from this or an earlier update; for [supportUrl A, support B] or [support B,
            // supportUrl A] the result is B either way.
            if (supportConfig == null) {
              supportConfig = initConfig;
            }
            // the support entry is appended to the menu after the loop
            continue;
          } else if ("support".equals(initConfig.getKey())) {
            supportConfig = initConfig;
            continue;
          } else if ("contractUrl".equals(initConfig.getKey())) {
            contractConfig = initConfig;
          } else if ("userPrivacyUrl".equals(initConfig.getKey())) {
            privacyConfig = initConfig;
          } else if ("adAuthenticateV2".equals(initConfig.getKey())) {
            adAuthConfig = initConfig;
          } else if ("guestModeFCM".equals(initConfig.getKey())) {
            guestModeConfig = initConfig;
          } else if ("isOpenMenuMsg".equals(initConfig.getKey())) {
            menuMsgConfig = initConfig;
          } else if ("idType".equals(initConfig.getKey())) {
            idTypeConfig = initConfig;
          } else if ("notes".equals(initConfig.getKey())) {
            notesConfig = initConfig;
            // The category is forced to menu ahead of the isMenu check at the end of this
            // iteration.
            initConfig.setCategory("menu");
          } else if ("kf_tel".equals(initConfig.getKey())) {
            kfTelConfig = initConfig;
          } else if ("fastlogin".equals(initConfig.getKey())) {
            fastLoginConfig = initConfig;
          } else if ("qq".equals(initConfig.getKey())) {
            qqConfig = initConfig;
          } else if ("weixin".equals(initConfig.getKey())) {
            weixinConfig = initConfig;
          } else if ("authenticate".equals(initConfig.getKey())) {
            authenticateConfig = initConfig;
          } else if ("limitPurchase".equals(initConfig.getKey())) {
            limitPurchaseConfig = initConfig;
          } else if ("portalWebsite".equals(initConfig.getKey())) {
            portalConfig = initConfig;
          } else if ("yzplay".equals(initConfig.getKey())) {
            // ignored and never added to the menu
            continue;
          } else if ("ymblUrl".equals(initConfig.getKey())) {
            // added to the menu only through addYmblToMenu()
            ymblConfig = initConfig;
            continue;
          } else if ("abnormal".equals(initConfig.getKey())) {
            abnormalConfig = initConfig;
          } else if (initConfig.floatClosed()) {
            floatClosedConfig = initConfig;
          } else if ("isMobLogin".equals(initConfig.getKey())) {
            mobLoginConfig = initConfig;
          }

          if (initConfig.isMenu()) {
            menuList.add(initConfig);
          }
        }

        // Appended once after the loop, so support ends up last in the menu; because the field
        // persists across updates, it is re-added even when the current response carries no
        // support keys.
        if (supportConfig != null) {
          menuList.add(supportConfig);
        }
      }
    }
  }

  public Context getContext() {
    return context;
  }

  public GameConfig getGameConfig() {
    return gameConfig;
  }

  public Accounts getAccounts() {
    return accounts;
  }

  public InitConfig getGameChargeConfig() {
    return gameChargeConfig;
  }

  public InitConfig getBindMobileConfig() {
    return bindMobileConfig;
  }

  public InitConfig getLoginTypeConfig() {
    return loginTypeConfig;
  }

  public List<InitConfig> getMenuList() {
    return menuList;
  }

  /**
   * Skips the add when no entry is held or the list already contains it, so repeated calls add it
   * at most once per rebuild.
   */
  public void addYmblToMenu() {
    if (ymblConfig != null && !menuList.contains(ymblConfig)) {
      menuList.add(ymblConfig);
    }
  }

  public InitConfig getAdAuthConfig() {
    return adAuthConfig;
  }

  public InitConfig getSupportConfig() {
    return supportConfig;
  }

  public InitConfig getContractConfig() {
    return contractConfig;
  }

  public InitConfig getPrivacyConfig() {
    return privacyConfig;
  }

  public InitConfig getNotesConfig() {
    return notesConfig;
  }

  public InitConfig getKfTelConfig() {
    return kfTelConfig;
  }

  public InitConfig getFastLoginConfig() {
    return fastLoginConfig;
  }

  public InitConfig getQqConfig() {
    return qqConfig;
  }

  public InitConfig getWeixinConfig() {
    return weixinConfig;
  }

  public InitConfig getMobLoginConfig() {
    return mobLoginConfig;
  }

  public InitConfig getAuthenticateConfig() {
    return authenticateConfig;
  }

  public InitConfig getLimitPurchaseConfig() {
    return limitPurchaseConfig;
  }

  public InitConfig getPortalConfig() {
    return portalConfig;
  }

  public InitConfig getAbnormalConfig() {
    return abnormalConfig;
  }

  public InitConfig getFloatClosedConfig() {
    return floatClosedConfig;
  }

  /**
   * True only when an entry exists and its value is exactly the string 1; null or any other value
   * gives false.
   */
  public boolean isFloatClosedOn() {
    return floatClosedConfig != null && "1".equals(floatClosedConfig.getValue());
  }

  /**
   * Returns a fixed literal rather than anything read from configuration.
   */
  public String getSdkVersion() {
    return "5.5.7";
  }
}
