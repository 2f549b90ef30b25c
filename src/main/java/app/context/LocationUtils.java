/*
 * Gathers location hints from the device's radios and location service: the registered cell's
 * identity, a last known latitude and longitude pair, and the visible Wi-Fi access points with
 * their signal levels. Every method is static and keeps no state between calls, and none requests
 * location updates. A missing system service, a refused permission or no usable data gives null.
 * The Wi-Fi list is the exception: it comes back empty instead. getLastKnownLocation combines the
 * GPS and network readers and prefers GPS.
 */
package app.context;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import androidx.core.util.Pair;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置定位工具类
 */
public class LocationUtils {

    /**
     * Tag handed to Logger.tag for this class's debug messages; Logger then puts any configured
     * prefix in front of it.
     */
    public static final String TAG =
        "BasicTool-" + LocationUtils.class.getSimpleName();

    // 表示无效 cell 值的标记
    private static final int INVALID_CELL = Integer.MAX_VALUE;

    /**
     * Don't let anyone instantiate this class
     */
    public LocationUtils() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    /**
     *  [mcc, mnc, lac, cid]
     */
    public static int[] getCellIds(Context context) {
        TelephonyManager tm = (TelephonyManager)
            context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }

        // Every slot starts at INVALID_CELL, which is also what the cell identity getters report
        // for an unknown field, so any value that no source supplies makes the final check fail.
        int mcc = INVALID_CELL, mnc = INVALID_CELL, lac = INVALID_CELL, ci = INVALID_CELL;
        String operator = tm.getNetworkOperator();
        // The first three digits of the network operator string are the mobile country code. For
        // CDMA cells this is the only mcc that is kept.
        if (operator.length() >= 3) {
            mcc = Integer.parseInt(operator.substring(0, 3));
        }

        List<CellInfo> cells = null;
        try {
            // A missing location permission raises SecurityException; it is printed and treated
            // like a null list, so the method returns null.
            cells = tm.getAllCellInfo();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (cells == null) {
            return null;
        }
        // [mcc, mnc, lac, ci]
        for (CellInfo cell : cells) {
            // Only cells the device is registered on are used; neighbouring cells are skipped.
            if (!cell.isRegistered()) {
                continue;
            }
            // For LTE the tracking area code fills the lac slot.
            if (cell instanceof CellInfoLte) {
                CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
                mcc = identity.getMcc();
                mnc = identity.getMnc();
                lac = identity.getTac();
                ci = identity.getCi();
            } else if (cell instanceof CellInfoWcdma) {
                CellIdentityWcdma identity = ((CellInfoWcdma) cell).getCellIdentity();
                mcc = identity.getMcc();
                mnc = identity.getMnc();
                lac = identity.getLac();
                ci = identity.getCid();
            } else if (cell instanceof CellInfoCdma) {
                // CDMA has no mcc, keep the one taken from the network operator
                CellIdentityCdma identity = ((CellInfoCdma) cell).getCellIdentity();
                // use sid as mnc
                mnc = identity.getSystemId();
                // use nid as lac
                lac = identity.getNetworkId();
                // use bsid as cell id
                ci = identity.getBasestationId();
            } else if (cell instanceof CellInfoGsm) {
                CellIdentityGsm identity = ((CellInfoGsm) cell).getCellIdentity();
                mcc = identity.getMcc();
                mnc = identity.getMnc();
                lac = identity.getLac();
                ci = identity.getCid();
            }
            // The loop stops at the first registered cell with usable mnc, lac and ci; otherwise a
            // later registered cell overwrites all four values. mcc is not part of this check.
            if (isValidCell(mnc) && isValidCell(lac) && isValidCell(ci)) {
                break;
            }
        }

        // Example: mcc 460, mnc 0, lac 4321 and ci 12345 give [460, 0, 4321, 12345]; if any slot
        // is still INVALID_CELL, null is returned.
        return isValidCell(mcc) && isValidCell(mnc) && isValidCell(lac) && isValidCell(ci)
            ? new int[] { mcc, mnc, lac, ci } : null;
    }

    public static double[] getGpsLocation(Context context) {
        LocationManager manager = (LocationManager)
            context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            // Device does not have location support.
            return null;
        }
        // Only enabled providers are listed, so a disabled GPS provider is logged and gives null
        // without a query.
        if (manager.getProviders(true).contains(LocationManager.GPS_PROVIDER)) {
            try {
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // GPS may have no fix yet; that gives null, so getLastKnownLocation can fall back.
                return location != null ? new double[] { location.getLatitude(),
                    location.getLongitude() } : null;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            Logger.tag(TAG).debug("GPS provider is disabled");
        }

        return null;
    }

    public static double[] getNetworkLocation(Context context) {
        LocationManager manager = (LocationManager)
            context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        double[] result = null;
        List<String> providers = manager.getProviders(true);
        // The passive provider returns fixes obtained by other requests; its result is kept only
        // when the network provider gives none.
        if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            try {
                Location location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (location != null) {
                    result = new double[] { location.getLatitude(), location.getLongitude() };
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            Logger.tag(TAG).debug("Passive provider is disabled");
        }

        // Queried second, so a non-null network fix overwrites the passive one.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            try {
                Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    result = new double[] { location.getLatitude(), location.getLongitude() };
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            Logger.tag(TAG).debug("Network provider is disabled");
        }

        return result;
    }

    public static double[] getLastKnownLocation(Context context) {
        // GPS comes first; the network readers are consulted only when GPS is disabled, has no fix
        // or is refused.
        double[] result = getGpsLocation(context);
        if (result == null) {
            result = getNetworkLocation(context);
        }

        return result;
    }

    public static List<Pair<String, Integer>> getWifiSignals(Context context) {
        List<Pair<String, Integer>> signals = new ArrayList<>();
        WifiManager wm = (WifiManager) context.getSystemService(
            Context.WIFI_SERVICE);
        // getScanResults returns the results of the latest scan and does not start a new one.
        List<ScanResult> results = wm.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // BSSIDs are upper-cased so they compare consistently; level is the signal
                // strength in dBm.
                signals.add(Pair.create(result.BSSID.toUpperCase(), result.level));
            }
        }

        return signals;
    }

    public static boolean isValidCell(int cell) {
        // Only the Integer.MAX_VALUE marker counts as invalid; zero and negative values pass.
        return cell != INVALID_CELL;
    }
}
