/*
 * Rename screen for one Device, received as a Parcelable extra under DEVICE_KEY. The text field is
 * prefilled with the device name, and the button sends RENAME_DEVICE with DEVICE_ID and
 * DEVICE_NEW_NAME as strings. onCreate builds mIncomingMessenger and then binds
 * ServerCommunicationService; onServiceConnected registers that messenger so that replies reach
 * mIncomingHandler. handleAction checks connectivity before send, which delivers only while
 * isBound is true. The reply handler either finishes the screen, sends the user to LoginActivity
 * after clearing account data, or keeps the screen open with a toast.
 */
package com.jalvodex.monitor.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.services.socketwrapper.packet.RenameDeviceResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.ResponsePacket;
import com.jalvodex.monitor.utils.AccountUtils;

/**
 * Standalone rename screen that does not extend AbstractActivity. It binds the service itself,
 * sends RENAME_DEVICE with the device id and new name, and handles the reply. There is no progress
 * dialog and no token action on connect.
 */
public class DeviceRenameActivity extends Activity{


    /**
     * Bundle key for the device id, which is sent as a string built from device.getDeviceId().
     */
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_NEW_NAME = "device_new_name";
    public static final String DEVICE_KEY = "device_key";
    public static final String TOKEN = "token";
    protected static final String TAG = DeviceRenameActivity.class.getSimpleName();
    private Button btnRenameDevice;
    private EditText etDeviceName;
    /**
     * Stays null when there are no extras or no DEVICE_KEY entry; the field then starts empty and
     * the button sends nothing.
     */
    private Device device;
    protected Messenger mIncomingMessenger;
    private Messenger mServiceMessenger;
    private boolean isBound=false;

    /**
     * Created while the activity is constructed on the main thread, so replies are handled on that
     * thread, where toasts and finish() are allowed.
     */
    private Handler mIncomingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // A reply without a bundle gets only the generic error toast.
            if (data == null) {
                Toast.makeText(DeviceRenameActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
                return;
            }
            ResponsePacket packet = data.getParcelable("packet");
            // Only RENAME_DEVICE replies are handled; any other message is dropped.
            switch (msg.what) {
                case IServiceComMessages.RENAME_DEVICE:
                    RenameDeviceResponsePacket response = (RenameDeviceResponsePacket) packet;
                    // OK closes the screen. ACCESS_DENIED keeps it open with an access-denied
                    // toast. AUTHENTICATION_FAILED and EXPIRE_PAYMENT_PERIOD clear stored account
                    // data and go to LoginActivity. Any other status, or a null packet, shows the
                    // rename-failure toast and leaves the screen open for another try.
                    if (response != null && response.getStatus() == ResponsePacket.PacketStatus.OK) {
                        Toast.makeText(DeviceRenameActivity.this, R.string.toast_rename_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if(response!=null && response.getStatus()==ResponsePacket.PacketStatus.ACCESS_DENIED) {
                        Toast.makeText(DeviceRenameActivity.this,R.string.toast_rename_access_denied,Toast.LENGTH_SHORT).show();
                    } else if(response!=null&&response.getStatus()==ResponsePacket.PacketStatus.AUTHENTICATION_FAILED) {
                        // Account data is cleared before LoginActivity starts, and this screen
                        // finishes so Back does not return to it.
                        AccountUtils.resetUserData(DeviceRenameActivity.this);
                        Toast.makeText(DeviceRenameActivity.this, R.string.toast_authentication_error,
                                Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(DeviceRenameActivity.this, LoginActivity.class));
                        finish();
                    } else if(response!=null&&response.getStatus()==ResponsePacket.PacketStatus.EXPIRE_PAYMENT_PERIOD) {
                        AccountUtils.resetUserData(DeviceRenameActivity.this);
                        Toast.makeText(DeviceRenameActivity.this, R.string.toast_expire_payment_period,
                                Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(DeviceRenameActivity.this, LoginActivity.class));
                        finish();
                    }
                    else {
                        Toast.makeText(DeviceRenameActivity.this, R.string.toast_rename_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };
    ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            // The unregister message is sent while isBound is still true, because send() refuses
            // to send once it is false.
            Message msg = Message.obtain(null, IServiceComMessages.UNREGISTER_MESSENGER);
            send(msg);
            isBound = false;
            mServiceMessenger = null;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            mServiceMessenger = new Messenger(service);
            // mIncomingMessenger is created in onCreate before bindService, so replyTo is set and
            // replies reach mIncomingHandler.
            Message msg = Message.obtain(null, IServiceComMessages.REGISTER_MESSENGER);
            msg.replyTo = mIncomingMessenger;
            // isBound must be true before send(), or the registration would be refused with a
            // connection toast.
            isBound = true;
            send(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras can be null when the screen is launched without any, in which case device stays
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            device = extras.getParcelable(DEVICE_KEY);
        }
        setContentView(R.layout.activity_device_rename);
        btnRenameDevice = findViewById(R.id.btn_rename_device);
        etDeviceName = findViewById(R.id.et_device_name);
        if (device != null) {
            etDeviceName.setText(device.getName());
            // Setting the selection to the text length puts the cursor after the last character;
            // for the name "Car" the cursor goes to index 3.
            etDeviceName.setSelection(etDeviceName.getText().length());
        }
        btnRenameDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device != null) {
                    Bundle data = new Bundle();
                    data.putString(DEVICE_ID, String.valueOf(device.getDeviceId()));
                    // The name is sent exactly as typed, so an empty field sends an empty string.
                    data.putString(DEVICE_NEW_NAME, etDeviceName.getText().toString());
                    // The result is not used; failures have already shown a toast inside
                    // handleAction or send.
                    handleAction(data, IServiceComMessages.RENAME_DEVICE);
                }
            }
        });
        mIncomingMessenger = new Messenger(mIncomingHandler);

        Intent intent = new Intent(this, ServerCommunicationService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    protected void onDestroy() {
        // Unbinds only when a connection was made, and clears isBound first so send() refuses
        // anything afterwards.
        if (isBound) {
            isBound = false;
            unbindService(mConnection);
        }
        super.onDestroy();
    }

    /**
     * Returns true only when a network is connected and send() delivered the message; with no
     * network, it shows a toast and returns false.
     */
    public boolean handleAction(final Bundle data, int what) {
        Message message = Message.obtain(null, what);
        message.setData(data);
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return send(message);
        else
            Toast.makeText(this, R.string.toast_internet_error, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Returns true only on delivery. When unbound, it shows a service-connection toast; a
     * RemoteException is logged and reported before false is returned.
     */
    public boolean send(Message message) {
        if (isBound) {
            try {
                mServiceMessenger.send(message);
                return true;
            } catch (RemoteException e) {
                Logger.e(TAG, e.getMessage());
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName()+":"+e.getMessage(), false);
                return false;
            }
        } else {
            Toast.makeText(this, R.string.toast_service_connection_error, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
