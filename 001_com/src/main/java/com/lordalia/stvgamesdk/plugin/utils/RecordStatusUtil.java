/*
 * Holds process-wide SDK flags in one lazily created instance. Callers set in-memory visitor,
 * cache-deletion and business-line flags; a separate visitor flag is persisted through
 * PreferenceUitl; and isExistQQSdk checks at runtime whether four classes named in fields can be
 * loaded. The in-memory isVisitor and the stored "visitor" preference are independent values and
 * nothing here keeps them in step.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class RecordStatusUtil {
    /**
     * The preference helper is bound to Launcher.activity at the moment the singleton is first
     * built.
     */
    private PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(Launcher.activity);
    private boolean isVisitor;
    private boolean isDeleteCache;
    private boolean isExistQQSdk;
    private String tencentName = "com.tencent.tauth.Tencent";
    private String assistActivityName = "com.tencent.connect.common.AssistActivity";
    private String authActivityName ="com.tencent.tauth.AuthActivity";
    private String constantsName = "com.tencent.connect.common.Constants";
    private boolean isProductPay;//业务线是否为商品购买
    private boolean isNormal;//业务线是否为正常充值
    static private RecordStatusUtil instance;

    public boolean isProductPay() {
        return isProductPay;
    }

    public void setProductPay(boolean productPay) {
        isProductPay = productPay;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    /**
     * Built on the first call; every later call returns that same instance.
     */
    static public RecordStatusUtil getInstance(){
       if(instance == null){
           instance = new RecordStatusUtil();
       }
        return instance;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    public void setVisitor(boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    public boolean isDeleteCache() {
        return isDeleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        isDeleteCache = deleteCache;
    }

    public boolean isExistQQSdk() {
        // All four lookups run on every call, and the result is true only when each class loads;
        // for example, three found and one missing yields false.
        boolean hasTencent = detectQQLoginSDK(tencentName);
        boolean hasAssistActivity = detectQQLoginSDK(assistActivityName);
        boolean hasAuthActivity = detectQQLoginSDK(authActivityName);
        boolean hasConstants = detectQQLoginSDK(constantsName);
        return hasTencent && hasAssistActivity && hasAuthActivity && hasConstants;
    }

    public boolean detectQQLoginSDK(String className) {
        boolean classFound=false;
        try {
            // Class.forName also initializes the class when found; a null canonical name, as for
            // anonymous or local classes, only skips the log line.
            final Class<?> tool = Class.forName(className);
            String libName = tool.getCanonicalName();
            if (libName != null) {
                LOG.i("gxl", "------------- exit QQ sdk -------------- " + libName);
            }
            classFound = true;
        } catch (ClassNotFoundException ignored) {
            LOG.i("gxl", "--------------- not exit QQ sdk ------------ ");
        }
        return classFound;
    }

    public boolean getVisitorStatus(){
        // Reads the persisted flag under key "visitor", giving false when it was never saved.
        return preferenceUitl.getBoolean("visitor",false);
    }

    public void setVisitorStatus(boolean visitor){
        preferenceUitl.saveBoolean("visitor",visitor);
    }
}
