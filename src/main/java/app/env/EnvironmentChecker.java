/*
 * Checks the host app's runtime environment before a payment: whether a given package is
 * installed, whether optional payment libraries can be loaded, and whether the manifest requests a
 * fixed set of permissions. The channel check probes three classes by reflection. For each class
 * that is missing, it switches the matching flag off in the shared PluginConfig singleton, so
 * calling it has that side effect even when it returns true. Permission checking is the only
 * instance method, and the one shared instance comes from InstanceHolder through getInstance.
 */
package app.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ipaynow.plugin.conf.code.TRANS_TYPE;
import com.ipaynow.plugin.log.Logger;
import com.ipaynow.plugin.utils.StringUtils;

import sdk.data.config.PluginConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EnvironmentChecker {

    /**
     * Permissions the manifest must request. The list is filled once in the constructor and only
     * read after that.
     */
    private ArrayList permissions;
    private ArrayList unusedList;

    public EnvironmentChecker() {
        this.permissions = new ArrayList();
        this.unusedList = new ArrayList();
        this.permissions.add("android.permission.INTERNET");
        this.permissions.add("android.permission.ACCESS_NETWORK_STATE");
        this.permissions.add("android.permission.ACCESS_WIFI_STATE");
    }

    public static boolean isWechatInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent rather than
            // returning null, so the catch is the real "not installed" path.
            return context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException oops) {
            return false;
        }
    }

    /**
     * 判断QQ是否可用
     */
    public static boolean isQqInstalled(Context context) {
        // Scans every installed package and compares names without regard to case. The first match
        // returns true, and an empty list gives false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packages.size(); ++i) {
            PackageInfo packageInfo = packages.get(i);

            if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                Logger.info("已安装QQ客户端");
                return true;
            }
        }

        return false;
    }

    public static boolean isPayChannelAvailable(String payChannel) {
        final PluginConfig config = PluginConfig.getInstance();
        // A blank channel makes the method return true whichever libraries are missing, but the
        // flag-clearing below still runs.
        boolean blank = StringUtils.isBlank(payChannel);
        boolean valid = true;

        // Each probe runs on its own, so every missing library clears its flag even when
        // payChannel names another channel. Example: with only the first library missing and
        // payChannel equal to the UPMP code, the first flag is cleared and the result stays true.
        if (!hasBaiduSdk()) {
            config.setBaiduPayEnabled(false);

            if (StringUtils.isEquals(TRANS_TYPE.BAIDU_PAY.getCode(), payChannel)) {
                valid = false;
            }
        }

        if (!hasQqWapSdk()) {
            config.setQqPayEnabled(false);

            if (StringUtils.isEquals(TRANS_TYPE.QQ_PAY.getCode(), payChannel)) {
                valid = false;
            }
        }

        if (!hasUnionpaySdk()) {
            config.setUpmpEnabled(false);

            if (StringUtils.isEquals(TRANS_TYPE.UPMP.getCode(), payChannel)) {
                valid = false;
            }
        }

        return blank || valid;
    }

    public static EnvironmentChecker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Presence is judged only by whether Class.forName can load the named class, which also
     * initializes it.
     */
    private static boolean hasBaiduSdk() {
        try {
            Class.forName("com.baidu.paysdk.api.BaiduPay");
        } catch (ClassNotFoundException oops) {
            return false;
        }

        return true;
    }

    private static boolean hasQqWapSdk() {
        try {
            Class.forName("com.ipaynow.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
        } catch (ClassNotFoundException oops) {
            return false;
        }

        return true;
    }

    private static boolean hasUnionpaySdk() {
        try {
            Class.forName("com.unionpay.UPPayAssistEx");
        } catch (ClassNotFoundException oops) {
            return false;
        }

        return true;
    }

    /**
     * Counts how many required permissions appear among the requested ones. The inner scan stops
     * at the first match, ignoring case, so each required permission adds at most one. Example:
     * with INTERNET and ACCESS_NETWORK_STATE requested but not ACCESS_WIFI_STATE, matched ends at
     * 2 against a size of 3, and the result is false.
     */
    public final boolean hasRequiredPermissions(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;

            int matched = 0;
            Iterator iterator = this.permissions.iterator();

            while (iterator.hasNext()) {
                String permission = (String) iterator.next();

                int i = 0;

                while (i < requestedPermissions.length) {
                    if (requestedPermissions[i].equalsIgnoreCase(permission)) {
                        matched++;
                        break;
                    }

                    ++i;
                }
            }

            return matched == permissions.size();
        } catch (Exception oops) {
            Logger.error(oops.getMessage());
            return false;
        }
    }

}
