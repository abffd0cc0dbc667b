package media.ffmpeg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The encoding service's interface, in the shape AIDL gives it. The service lives in the app's own
 * process, so asInterface hands back the service's own Stub.
 */
public interface IFFmpegProcessService extends IInterface {

    void startEncode(List<String> ffmpegArgs, String outputFile, String mimetype, int durationMs) throws RemoteException;

    abstract class Stub extends Binder implements IFFmpegProcessService {
        private static final String DESCRIPTOR = "media.ffmpeg.IFFmpegProcessService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFFmpegProcessService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IFFmpegProcessService ? (IFFmpegProcessService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
