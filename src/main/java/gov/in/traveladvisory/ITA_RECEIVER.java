/*
 * Passes each result to the current ResultCallback on the handler given at construction. When no
 * callback is set, the result is dropped and only logged.
 */
package gov.in.traveladvisory;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

public class ITA_RECEIVER extends ResultReceiver{

    public ResultCallback listener = null;

        public ITA_RECEIVER(Handler handler) {
            super(handler);
        }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if(listener!=null){
            listener.onReceiveResult(resultCode, resultData);
        }else{
            Log.d("INgovReceiver", "mReceiver is null");
        }
    }
}
