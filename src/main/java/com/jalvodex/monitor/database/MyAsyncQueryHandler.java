package com.jalvodex.monitor.database;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * AsyncQueryHandler with one more operation: startBulkInsert runs ContentResolver.bulkInsert on
 * the worker thread of AsyncQueryHandler, in turn with the inherited operations, and then calls
 * onBulkInsertComplete on the thread this handler belongs to. cancelOperation(token) cancels it as
 * it does the others.
 */
public class MyAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * The inherited operations use 1 to 4 in Message.arg1.
     */
    private static final int EVENT_ARG_BULK_INSERT = 5;

    private final WeakReference<ContentResolver> mResolver;

    /**
     * Set by createHandler, which the AsyncQueryHandler constructor calls before the fields of this
     * class are initialised; therefore it has no initialiser.
     */
    private Handler mWorkerHandler;

    public MyAsyncQueryHandler(ContentResolver contentResolver) {
        super(contentResolver);
        mResolver = new WeakReference<>(contentResolver);
    }

    @Override
    protected Handler createHandler(Looper looper) {
        mWorkerHandler = new BulkInsertWorkerHandler(looper);
        return mWorkerHandler;
    }

    public void startBulkInsert(int token, Object cookie, Uri uri, ContentValues[] values) {
        if (mWorkerHandler == null) {
            // The host made no worker thread (Robolectric's AsyncQueryHandler runs every operation
            // in place): do the same, so this keeps its order with the inherited operations.
            ContentResolver resolver = mResolver.get();
            if (resolver != null) {
                onBulkInsertComplete(token, cookie, resolver.bulkInsert(uri, values));
            }
            return;
        }

        BulkInsertArgs args = new BulkInsertArgs();
        args.handler = this;
        args.uri = uri;
        args.cookie = cookie;
        args.values = values;

        Message msg = mWorkerHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_BULK_INSERT;
        msg.obj = args;
        mWorkerHandler.sendMessage(msg);
    }

    /**
     * Called on this handler's thread when a bulk insert is done.
     *
     * @param result the number of rows inserted
     */
    protected void onBulkInsertComplete(int token, Object cookie, int result) {
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == EVENT_ARG_BULK_INSERT) {
            BulkInsertArgs args = (BulkInsertArgs) msg.obj;
            onBulkInsertComplete(msg.what, args.cookie, args.result);
        } else {
            super.handleMessage(msg);
        }
    }

    private static final class BulkInsertArgs {
        Handler handler;
        Uri uri;
        Object cookie;
        ContentValues[] values;
        int result;
    }

    /**
     * The worker of AsyncQueryHandler, which also serves the bulk insert.
     */
    private class BulkInsertWorkerHandler extends WorkerHandler {

        BulkInsertWorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != EVENT_ARG_BULK_INSERT) {
                super.handleMessage(msg);
                return;
            }
            ContentResolver resolver = mResolver.get();
            if (resolver == null) {
                return;
            }
            BulkInsertArgs args = (BulkInsertArgs) msg.obj;
            args.result = resolver.bulkInsert(args.uri, args.values);

            // Hands the result back to the thread of the handler that started the operation.
            Message reply = args.handler.obtainMessage(msg.what);
            reply.obj = args;
            reply.arg1 = msg.arg1;
            reply.sendToTarget();
        }
    }
}
