// Stand-in for the outside logging helper com.android.killer.Log, which no registry serves:
// it writes each message to Android's log.
package com.android.killer;

public class Log {
    public static void LogStr(String msg) {
        android.util.Log.d("killer", msg);
    }
}
