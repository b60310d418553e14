/*
 * Serves directory deletion to a bound client: it kills the given process, deletes each directory
 * through DataCleaner, then stops itself and kills its own process.
 */
package cn.cydevex.safe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public class DeleteDataService extends Service {

    private DeleteDataRemote.DeleteDataStub binder = new DeleteDataRemote.DeleteDataStub() {
        @Override
        public void deleteData(int pid, List<String> dirs) throws RemoteException {
            // Order matters here: the target process dies before its files are removed, and this
            // process ends only after every directory has been handled.
            android.os.Process.killProcess(pid);
            for (String dir : dirs) {
                DataCleaner.deleteFilesByDirectory(dir);
            }
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
