/*
 * An Android bound service that relays a client's requests to a remote server and sends the
 * server's answers back to that client. A client binds, sends REGISTER_MESSENGER with its own
 * Messenger in replyTo, and then sends Messages whose what code chooses a request packet, which is
 * written to one of two static socket wrappers. Both wrappers call this service back through the
 * two receive methods. Those methods store logins, device lists and renames through the content
 * resolver, and forward each result to the registered client under the PACKET key. Device detail
 * results go out as a local broadcast instead.
 */
package com.jalvodex.monitor.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.database.DBHelper;
import com.jalvodex.monitor.database.MyAsyncQueryHandler;
import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.services.fcm.FcmUtils;
import com.jalvodex.monitor.services.socketwrapper.HttpSocketWrapper;
import com.jalvodex.monitor.services.socketwrapper.SocketWrapper;
import com.jalvodex.monitor.services.socketwrapper.packet.ErrorPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.RenameDeviceRequestPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.RenameDeviceResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.ResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.request.DeviceDetailRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.DevicesGroupsRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.DevicesUpdateRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginGetCodeRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginSendCodeRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LogoutRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.PromPayRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.SendInfoRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.TrackRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.response.AbstractResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DeviceDetailResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DevicesGroupsResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DevicesUpdateResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.ErrorResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginGetCodeResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginSendCodeResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LogoutResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.PromPayResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.SendInfoResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.Status;
import com.jalvodex.monitor.services.socketwrapper.packet.response.TrackResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Object;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.DeviceUtil;
import com.jalvodex.monitor.utils.GroupUtils;
import com.jalvodex.monitor.utils.IopUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The service is its own packet listener. Both socket wrappers call the same receive overloads,
 * whichever of them sent the request.
 */
public class ServerCommunicationService extends Service implements SocketWrapper.PacketReceiveListener {

    private static final String TAG = "ServerCommunicationService";

    /**
     * Every Bundle sent back to the client carries the parcelable packet or response under this
     * key, and clients read it with the same key.
     */
    public static final String PACKET = "packet";
    /**
     * onStartCommand compares the start intent's action against this value. Any other action, or
     * none, does nothing.
     */
    public static final String ACTION_SEND_FCM_TOKEN = "send_fcm_token";

    /**
     * Both socket wrappers are built from this address and the port below in onCreate.
     */
    public static final String mAddress = "https://server.example";
    public static final int mPort = 8800;

    /**
     * Created in onCreate around the incoming handler. onBind hands out its binder, so each bound
     * client's Messages reach handleMessage.
     */
    private Messenger messenger;
    /**
     * Only one client is registered at a time, and a later REGISTER_MESSENGER replaces the earlier
     * one. While it is null, both receive methods drop their results.
     */
    private Messenger replyTo = null;

    @SuppressLint("HandlerLeak")
    private Handler mIncomingMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle args = msg.getData();
            // The session token is read once for every message, including codes that never use it,
            // such as LOGIN and REGISTER_MESSENGER. Each request therefore carries the token
            // stored at that moment.
            String token = AccountUtils.getToken(ServerCommunicationService.this);


            // A what code that matches no case is ignored without a reply.
            switch (msg.what) {
                case IServiceComMessages.LOGIN: {
                    if (args == null) {
                        return;
                    }

                    String login = args.getString("login");
                    String password = args.getString("password");

                    // The device id, FCM token and device info are gathered at the moment of login
                    // and go out in the same request as the credentials.
                    String deviceId = DeviceUtil.getDeviceIMEI(ServerCommunicationService.this);
                    String fcmId = FirebaseInstanceId.getInstance().getToken();
                    String deviceInfo = DeviceUtil.getDeviceInfo(ServerCommunicationService.this);

                    LoginRequest loginPacket = new LoginRequest(login, password, deviceId, deviceInfo, fcmId);
                    // The answer comes back later as a LoginResponse in receive(AbstractResponse).
                    // There an OK status saves the account before the client is told.
                    mSocketWrapper.write(loginPacket);

                    break;
                }

                case IServiceComMessages.GET_DEVICES_AND_GROUPS: {
                    if (args == null) {
                        return;
                    }

                    // The answer arrives as a DevicesGroupsResponse. saveDeviceList then replaces
                    // the stored devices of the current login.
                    DevicesGroupsRequest listRequest = new DevicesGroupsRequest(token,true);
                    mSocketWrapper.write(listRequest);
                    break;
                }

                case IServiceComMessages.GET_TRACK: {
                    if (args == null) {
                        return;
                    }

                    String imei = args.getString("imei");
                    // A missing from_date or to_date reads as 0 and is sent as it is.
                    long timeFrom = args.getLong("from_date");
                    long timeTo = args.getLong("to_date");
                    TrackRequest trackRequest = new TrackRequest(token, imei, timeFrom ,timeTo);
                    mSocketWrapper.write(trackRequest);
                    break;
                }

                case IServiceComMessages.REGISTER_MESSENGER: {
                    // The client's Messenger travels in the Message itself. From now on every
                    // relayed result goes to it.
                    replyTo = msg.replyTo;

                    break;
                }
                case IServiceComMessages.UNREGISTER_MESSENGER: {
                    // After this only the FCM token status is still handled. Every other result is
                    // dropped until a client registers again.
                    replyTo = null;

                    break;
                }
                case IServiceComMessages.LOGOUT: {
                    // This uses the token saved for logout, not the current session token. That
                    // saved token is set to an empty string once any LogoutResponse arrives.
                    LogoutRequest logoutPacket = new LogoutRequest(PreferenceUtils.getTokenToLogout(ServerCommunicationService.this));
                    mSocketWrapper.write(logoutPacket);
                    break;
                }

                case IServiceComMessages.GET_DEVICE_DETAIL: {
                    if (args == null) {
                        return;
                    }
                    // A missing Bundle key reads as null for strings, false for booleans and 0 for
                    // longs, and the request is sent with those values.
                    String latitude = args.getString("latitude");
                    String longitude = args.getString("longitude");
                    String timestamp = args.getString("timestamp");
                    String imei = args.getString("imei");
                    String trailer_imei = args.getString("trailer_imei");
                    boolean get_last_coord = args.getBoolean("get_last_coord");

                    DeviceDetailRequest deviceRequest = new DeviceDetailRequest(imei, trailer_imei, timestamp, latitude, longitude, token ,get_last_coord);
                    mSocketWrapper.write(deviceRequest);

                    break;
                }

                case IServiceComMessages.IS_SENDING: {

                    // Unlike the other requests, this is answered at once from the main wrapper's
                    // state, without a server round trip.
                    Message message = Message.obtain(null, IServiceComMessages.IS_SENDING);
                    Bundle data = new Bundle();
                    data.putBoolean("is_sending", mSocketWrapper.isSending());
                    message.setData(data);

                    try {
                        // No client is registered before REGISTER_MESSENGER or after
                        // UNREGISTER_MESSENGER, so there is no one to answer.
                        if (replyTo != null) {
                            replyTo.send(message);
                        }
                    } catch (RemoteException e) {
                        Logger.e(TAG, e.getMessage());
                        AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
                    }

                    break;
                }

                case IServiceComMessages.CANCEL_ALL_OPERATIONS: {
                    // Only the main wrapper is cleared. Requests queued on the update wrapper by
                    // UPDATE_DEVICES or RENAME_DEVICE are left as they are.
                    mSocketWrapper.clear();
                    break;
                }

                case IServiceComMessages.GET_PROM_PAY: {
                    if (args == null) {
                        return;
                    }

                    String login = args.getString("login");

                    // The login alone goes into this request, with no session token.
                    PromPayRequest promPayPacket = new PromPayRequest(login);
                    mSocketWrapper.write(promPayPacket);
                    break;
                }

                case IServiceComMessages.UPDATE_DEVICES: {
                    if (args == null) {
                        return;
                    }

                    // The last stored update timestamp goes with the request so that only changes
                    // since then come back. Like the rename below, this uses the second wrapper.
                    // Both wrappers share this service as listener, so their responses arrive
                    // through the same receive methods.
                    DevicesUpdateRequest listRequestUpdate = new DevicesUpdateRequest(token ,
                            PreferenceUtils.getLastUpdateTimestamp(ServerCommunicationService.this));
                    mUpdateSocketWrapper.write(listRequestUpdate);
                    break;
                }

                case IServiceComMessages.LOGIN_GET_CODE: {
                    if (args == null) {
                        return;
                    }
                    String phone = args.getString("phone");

                    // The phone number goes with the current token. The server's answer reaches
                    // the client as LOGIN_GET_CODE.
                    LoginGetCodeRequest loginPacket = new LoginGetCodeRequest(phone, token);
                    mSocketWrapper.write(loginPacket);
                    break;
                }

                case IServiceComMessages.LOGIN_SEND_CODE: {
                    if (args == null) {
                        return;
                    }

                    String phone = args.getString("phone");
                    String code = args.getString("code");

                    // The code the user typed is sent with the same phone number. The answer
                    // reaches the client as LOGIN_SEND_CODE.
                    LoginSendCodeRequest loginSendCodePacket = new LoginSendCodeRequest(phone, code, token);
                    mSocketWrapper.write(loginSendCodePacket);
                    break;
                }

                case IServiceComMessages.RENAME_DEVICE: {
                    if (args == null) {
                        return;
                    }

                    String deviceId = args.getString("device_id");
                    String newName = args.getString("device_new_name");

                    RenameDeviceRequestPacket renameDeviceRequestPacket = new RenameDeviceRequestPacket(token, deviceId, newName);
                    // The answer comes back as a RenameDeviceResponsePacket through
                    // receive(ResponsePacket), not through the AbstractResponse overload.
                    mUpdateSocketWrapper.write(renameDeviceRequestPacket);
                    break;
                }
            }
        }
    };

    /**
     * Both wrappers are static, so they outlive any one service instance. Each onCreate replaces
     * them and sets their listener again.
     */
    private static SocketWrapper mSocketWrapper;
    private static SocketWrapper mUpdateSocketWrapper;
    /**
     * Runs the account insert, the device bulk insert and the per-device updates off the calling
     * thread. Its callbacks are overridden in onCreate.
     */
    private MyAsyncQueryHandler mAsyncQueryHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Messenger is made here rather than in a field initializer, before onBind can hand
        // out its binder.
        messenger = new Messenger(mIncomingMessageHandler);
        mSocketWrapper = new HttpSocketWrapper(mAddress, mPort, getApplication());
        mUpdateSocketWrapper = new HttpSocketWrapper(mAddress, mPort, getApplication());
        // A wrapper needs its listener before it can deliver responses. onDestroy clears both
        // listeners again.
        mSocketWrapper.setPacketListener(this);
        mUpdateSocketWrapper.setPacketListener(this);
        mAsyncQueryHandler = new MyAsyncQueryHandler(this.getContentResolver()) {
            @Override
            protected void onBulkInsertComplete(int token, java.lang.Object cookie, int result) {
                // saveDeviceList notifies observers right after it starts the bulk insert, which
                // may not have finished yet. This second notification fires once the rows are
                // actually in place.
                ServerCommunicationService.this.getContentResolver().notifyChange(DeviceContracts.CONTENT_URI, null);
            }

            @Override
            protected void onUpdateComplete(int token, java.lang.Object cookie, int result) {
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service after killing it, and
        // then nothing is sent.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals(ACTION_SEND_FCM_TOKEN)) {
                String token = AccountUtils.getToken(this);
                // The FCM token and device info go out only when a non-empty session token exists.
                if (token != null && token.length() > 0) {
                    String fcmToken = FirebaseInstanceId.getInstance().getToken();
                    String deviceInfo = DeviceUtil.getDeviceInfo(this);
                    SendInfoRequest sendFcmPacket = new SendInfoRequest(token, deviceInfo, fcmToken);
                    mSocketWrapper.write(sendFcmPacket);
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. That restart is
        // why a null intent is possible above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static wrappers outlive this instance. Clearing their listener keeps them from
        // calling a destroyed service.
        mSocketWrapper.setPacketListener(null);
        mUpdateSocketWrapper.setPacketListener(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all clients share one incoming handler and one
        // replyTo slot.
        return messenger.getBinder();
    }


        /**
         * Reads the stream as UTF-8 lines and splits each on ';', keeping the second field of each
         * line that has one. The literal text null becomes an empty string. Empty lines and lines
         * without ';' add nothing. Example: the lines "a;b;c", "x;null" and "abc" give ["b", ""].
         * The finally block closes the reader, and with it the stream, even when reading throws.
         */
        public static ArrayList<String> readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

        StringBuilder jsonString = new StringBuilder();
        String line;
        ArrayList<String> result = new ArrayList<String>();

        try {
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);

                if (line != null && line.length() > 0) {
                    String[] tokens = line.split(";");
                    if (tokens.length > 1) {
                        if (tokens[1].equals("null"))
                            result.add("");
                        else
                            result.add(tokens[1]);
                    }
                }
            }
        } finally {
            reader.close();
        }

        return result;
    }

    @Override
    public void receive(ResponsePacket packet) {
        // Without a registered client the packet is dropped. For a rename, this also means the
        // local name is never updated.
        if (replyTo == null) {
            return;
        }

        if (packet == null) {
            // A null packet is treated as an error, so the client still gets an ERROR message
            // rather than nothing.
            packet = new ErrorPacket();
        }

        Message message = null;

        if (packet instanceof ErrorPacket) {
            message = Message.obtain(null, IServiceComMessages.ERROR);
        } else if (packet instanceof RenameDeviceResponsePacket) {
            // The client gets code 25 whatever the status is. The local device name is updated
            // only when the status is OK.
            message = Message.obtain(null, IServiceComMessages.RENAME_DEVICE);
            if(packet.getStatus() == ResponsePacket.PacketStatus.OK) {

                Bundle data = new Bundle();
                data.putParcelable(PACKET, packet);
                message.setData(data);

                // The rename is written at once through the content resolver. Example: a renamed
                // device with id 42 and name "Truck" sets name to "Truck" on rows whose device_id
                // is "42".
                Device renamedDevice = ((RenameDeviceResponsePacket) packet).getRenamedDevice();
                ContentValues newValue = new ContentValues();
                newValue.put("name", renamedDevice.getName());
                String selection = "device_id =? ";
                String[] selectionArgs = {String.valueOf(renamedDevice.getDeviceId())};
                // The selection uses device_id alone, not user_login, so every stored row with
                // that id gets the new name.
                this.getContentResolver().update(DeviceContracts.CONTENT_URI, newValue, selection, selectionArgs);
            }
        } else {
            // Packet types other than errors and renames are ignored here.
            return;
        }

        // Whatever the status, the message always carries the packet, so the client can read the
        // result itself.
        Bundle data = new Bundle();
        data.putParcelable(PACKET, packet);
        message.setData(data);

        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            Logger.e(TAG, e.getMessage());
            AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
        }
    }

    @Override
    public void receive(AbstractResponse response) {
        // Without a registered client, everything below is skipped, including saving the account
        // and the device lists, and the local broadcast for device details. Only the FCM token
        // status, which no client waits for, is still kept.
        if (replyTo == null && !(response instanceof SendInfoResponse)) {
            return;
        }

        if (response == null) {
            // A null response only gets this far when a client is registered, because the check
            // above returns for null without one. The client then receives ERROR.
            response = new ErrorResponse();
        }

        Message message = null;

        if (response instanceof ErrorResponse) {
            message = Message.obtain(null, IServiceComMessages.ERROR);
        } else if (response instanceof LoginResponse) {
            // The account row is deleted and its insert is started before the client hears of the
            // login. The insert itself may still be pending.
            saveAccount((LoginResponse) response);
            message = Message.obtain(null, IServiceComMessages.LOGIN);
        } else if (response instanceof LoginGetCodeResponse) {
            message = Message.obtain(null, IServiceComMessages.LOGIN_GET_CODE);
        } else if (response instanceof LoginSendCodeResponse) {
            message = Message.obtain(null, IServiceComMessages.LOGIN_SEND_CODE);
        } else if (response instanceof PromPayResponse) {
            message = Message.obtain(null, IServiceComMessages.GET_PROM_PAY);
        } else if (response instanceof LogoutResponse) {
            message = Message.obtain(null, IServiceComMessages.LOGOUT);
            PreferenceUtils.setTokenToLogout(this, "");
        } else if (response instanceof DevicesGroupsResponse) {
            message = Message.obtain(null, IServiceComMessages.GET_DEVICES_AND_GROUPS);
            // The device rows are saved before the reply goes out. Because of the asynchronous
            // insert, the client can still query before every row has landed.
            saveDeviceList((DevicesGroupsResponse) response);
        } else if (response instanceof DevicesUpdateResponse) {
            message = Message.obtain(null, IServiceComMessages.UPDATE_DEVICES);
            // Only devices already stored are updated. A device in the response with no matching
            // row is not added.
            updateDeviceList((DevicesUpdateResponse) response);
        } else if (response instanceof SendInfoResponse) {
            // Status.valueOf throws if the status string names no Status constant; a reply with no
            // status is not OK. The same applies in saveAccount.
            if(response.status != null && Status.valueOf(response.status).equals(Status.OK)) {
                FcmUtils.setIsFcmSend(this, true);
            }
        } else if(response instanceof TrackResponse) {
            message = Message.obtain(null, IServiceComMessages.GET_TRACK);
        } else if (response instanceof DeviceDetailResponse){
            // Device details reach listeners of the "server_response" action under the "data"
            // extra, and no Messenger reply is sent.
            Intent intent = new Intent("server_response");
            intent.putExtra("data", response);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }else {
            // Any other response type is ignored.
            return;
        }

        // SendInfoResponse produces no reply message
        if (message == null) {
            return;
        }

        Bundle data = new Bundle();
        // The response must be Parcelable to go into the Bundle. The client reads it back under
        // PACKET.
        data.putParcelable(PACKET, response);
        message.setData(data);

        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            // Unlike receive(ResponsePacket), a failed send here is only reported to analytics and
            // is not logged.
            AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
        }
    }

    private void saveAccount(LoginResponse response) {
        // Only an OK login changes the database. Other statuses, or none, reach the client unsaved.
        Status packetStatus = response.status == null ? null : Status.valueOf(response.status);

        if (packetStatus == Status.OK) {
            // Removing any earlier row for this login first leaves at most one account row per
            // login.
            getContentResolver().delete(AccountContract.CONTENT_URI,
                    "login =? ", new String[] { response.login });

            ContentValues values = new ContentValues();
            values.put("login", response.login);
            values.put("login_date", new Date().getTime());
            // Only fields marked with Gson's Expose annotation are serialized into the info
            // column.
            values.put("info", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(response));
            // A fresh login starts its account row with an update timestamp of 0.
            values.put("last_update_timestamp", 0);

            mAsyncQueryHandler.startInsert(1, null, AccountContract.CONTENT_URI, values);
            // This notification can fire before the asynchronous insert above has finished.
            getContentResolver().notifyChange(AccountContract.CONTENT_URI, null);
        }
    }

    private void saveDeviceList(DevicesGroupsResponse response) {
        // The timestamp is stored before the empty-list check. An empty list still moves it
        // forward, while the stored rows stay as they were.
        PreferenceUtils.setLastUpdateTimestamp(this, response.lastUpdateTimestamp);
        String currAccLogin = AccountUtils.getCurrLogin(this);

         List<Object> devices = response.objects;
        if (devices == null || devices.size() == 0) {
            return;
        }

        // Trailers are collected first so that each device can be flagged when its imei appears as
        // another device's trailer_imei. Example: device A has trailer_imei "123" and device B has
        // imei "123", so B gets is_trailer "1" and A gets "0".
        ArrayList<String> trailerImeis = getTrailerImeis(devices);

        ContentValues[] values = new ContentValues[devices.size()];

        // This replaces every device row of the current login with the received list. The delete
        // runs right away, while the bulk insert below runs asynchronously.
        getContentResolver().delete(DeviceContracts.CONTENT_URI, 
                "user_login =? ", new String[] { currAccLogin });

        for (int i = 0; i < devices.size(); i++) {
            Object object = devices.get(i);

            ContentValues newValues = new ContentValues();
            newValues.put("user_login", currAccLogin);
            newValues.put("napravl", object.azimuth);
            newValues.put("speed", object.speed);
            newValues.put("latitude", object.lat);
            newValues.put("longitude", object.lon);
            // Altitude is taken from the iop value and stored as text, while gsm below stays
            // numeric.
            newValues.put("altitude", String.valueOf(IopUtils.getIopNumber(object.iop, IopUtils.ALTITUDE)));
            // A null dt is stored as 0. A non-numeric dt throws NumberFormatException, and the
            // delete above has already run by then.
            newValues.put("date", object.dt != null ? (Long.parseLong(object.dt)) :0);
            newValues.put("name", object.name);
            // A null name throws here and aborts the save after the delete has already run. The
            // same holds for a non-numeric sattelite below.
            newValues.put("upper_case_name", object.name.toUpperCase());
            newValues.put("device_id", object.id);
            newValues.put("address", object.address);
            newValues.put("gsm", IopUtils.getIopNumber(object.iop, IopUtils.GSM_SIGNAL_STRENGTH));
            // A missing satellite count is stored as -1.
            newValues.put("sattelite", object.sattelite == null ? -1 : Integer.valueOf(object.sattelite));
            newValues.put("imei", object.imei);
            newValues.put("order_number", object.ord_user);
            newValues.put("icon_type", object.ico_type);
            newValues.put("icon_fname", object.ico_fname);
            newValues.put("phone_numbers", object.phone);
            newValues.put("ignition", object.ignition);
            newValues.put("trailer_imei", object.trailer_imei);
            newValues.put("is_trailer", trailerImeis.contains(object.imei) ? "1" : "0");
            newValues.put("dev_ver", object.dev_ver);
            newValues.put("iop", object.iop);
            newValues.put("is_moving", object.isMoving);
            newValues.put("time_action", object.timeAction);
            values[i] = newValues;
       }

        // Groups are updated only when the response includes them, and device rows are saved
        // either way.
        if(response.groups != null)
            GroupUtils.updateGroups(this, response.groups);
        // The token 1 and the null cookie are passed to the handler, and onBulkInsertComplete
        // ignores both.
        mAsyncQueryHandler.startBulkInsert(1, null, DeviceContracts.CONTENT_URI, values);
        getContentResolver().notifyChange(DeviceContracts.CONTENT_URI, null);
    }

    /**
     * Devices with a null or empty trailer_imei add nothing. If two devices name the same trailer,
     * it appears twice, which does not change the contains check.
     */
    private ArrayList<String> getTrailerImeis(List<Object> devices){
        ArrayList<String> trailerImeis = new ArrayList<>();
        for(Object device : devices){
            if (device.trailer_imei != null && !device.trailer_imei.isEmpty()){
                trailerImeis.add(device.trailer_imei);
            }
        }
        return trailerImeis;
    }

    /**
     * Unlike saveDeviceList, this deletes nothing and sets no is_trailer flag. It only overwrites
     * the columns of rows whose device_id matches a received object.
     */
    private void updateDeviceList(DevicesUpdateResponse response) {
        // As in saveDeviceList, the timestamp is stored even when the list is empty. The next
        // UPDATE_DEVICES request sends this stored value.
        PreferenceUtils.setLastUpdateTimestamp(this, response.lastUpdateTimestamp);
        String currAccLogin = AccountUtils.getCurrLogin(this);

        List<Object> devices = response.objects;
        if (devices == null || devices.size() == 0) {
            return;
        }

        ArrayList<ContentProviderOperation> cpos = new ArrayList<>();

        for (int index = 0; index < devices.size(); index++) {
            Object object = devices.get(index);

            ContentValues newValues = new ContentValues();
            newValues.put("user_login", currAccLogin);
            newValues.put("napravl", object.azimuth);
            newValues.put("speed", object.speed);
            newValues.put("latitude", object.lat);
            newValues.put("longitude", object.lon);
            newValues.put("altitude", String.valueOf(IopUtils.getIopNumber(object.iop, IopUtils.ALTITUDE)));
            newValues.put("date", object.dt != null ? (Long.parseLong(object.dt)) :0);
            newValues.put("name", object.name);
            // A null name throws here, before the batch below is applied, so none of that batch's
            // updates are made.
            newValues.put("upper_case_name", object.name.toUpperCase());
            newValues.put("device_id", object.id);
            newValues.put("address", object.address);
            newValues.put("gsm", IopUtils.getIopNumber(object.iop, IopUtils.GSM_SIGNAL_STRENGTH));
            newValues.put("sattelite", object.sattelite == null ? -1 : Integer.valueOf(object.sattelite));
            newValues.put("imei", object.imei);
            newValues.put("order_number", object.ord_user);
            newValues.put("icon_type", object.ico_type);
            newValues.put("icon_fname", object.ico_fname);
            newValues.put("phone_numbers", object.phone);
            newValues.put("ignition", object.ignition);
            newValues.put("trailer_imei", object.trailer_imei);
            newValues.put("dev_ver", object.dev_ver);
            newValues.put("iop", object.iop);
            newValues.put("is_moving", object.isMoving);
            newValues.put("time_action", object.timeAction);
            // Integer.parseInt turns the device id into the query token, so a non-numeric id
            // throws NumberFormatException. LIKE without wildcards in the value matches rows whose
            // device_id equals the id.
            this.mAsyncQueryHandler.startUpdate(Integer.parseInt(object.id), null, DeviceContracts.CONTENT_URI, newValues, "device_id LIKE ?", new String[]{"" + object.id});
            // Each object also becomes one update operation in a batch that runs synchronously
            // below.
            ContentProviderOperation newCpo = ContentProviderOperation.newUpdate(DeviceContracts.CONTENT_URI)
                    .withValues(newValues)
                    .withSelection("device_id LIKE ?", new String[]{"" + object.id})
                    .build();
            cpos.add(newCpo);
        }

        // applyBatch runs on the calling thread. Observers are notified only when the whole batch
        // succeeds.
        if(cpos.size() > 0)try {
            getContentResolver().applyBatch(DBHelper.getAutority(), cpos);
            getContentResolver().notifyChange(DeviceContracts.CONTENT_URI, null);
        }  catch (RemoteException e) {
            Logger.e(TAG, e.getMessage());
            AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
            AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
        } catch (OperationApplicationException e) {
            // A failed batch operation is logged and reported, and the client still gets
            // UPDATE_DEVICES afterwards.
            Logger.e(TAG, e.getMessage());
            AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
        }

    }
}
