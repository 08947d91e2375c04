/*
 * Runs a Looper thread that reassembles protocol frames from received byte chunks. Chunks posted
 * to its handler as HANDLER_MSG_WHAT_ADD_STOCK are appended to a text buffer as uppercase hex. A
 * timer posts HANDLER_MSG_WHAT_REMOVE_STACK every 20 ms, and each such tick cuts at most one frame
 * that begins with FFFFC102, checks its length and CRC16 XModem value, and sends the frame bytes
 * to uiHandler under the what code given to the constructor.
 */
package com.mobile.widget.pd.business.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.widget.pd.business.bluetooth.HexStringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class StockThread extends Thread {

    public static final int HANDLER_MSG_WHAT_ADD_STOCK = 0x0b;

    public static final int HANDLER_MSG_WHAT_SHUTDOWN = 0x0c;

    private static final int DELAY = 20;

    public static final int HANDLER_MSG_WHAT_REMOVE_STACK = 0x0d;

    private StringBuffer buffer = new StringBuffer();

    private Handler handler;

    private Handler uiHandler;

    private TimerTask timerTask;

    private Timer timer;

    private int what;

    public StockThread(Handler uiHandler, int what) {
        super();
        this.uiHandler = uiHandler;
        this.what = what;
    }

    /**
     * Null until run has prepared the looper, so callers must start the thread and let it reach
     * run before posting chunks.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Needs run to have executed, since handler and timer are created there; calling it earlier
     * throws NullPointerException.
     */
    public void cancel() {
        handler.sendEmptyMessage(HANDLER_MSG_WHAT_SHUTDOWN);
        buffer.setLength(0);
        timer.cancel();
        timer = null;
        timerTask = null;
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        handler = new InnerHandler();
        timer = new Timer();
        timerTask = new InnerTask();
        // The first tick fires at once, then one follows every DELAY milliseconds.
        timer.schedule(timerTask, 0, DELAY);
        Looper.loop();
    }

    private class InnerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(HANDLER_MSG_WHAT_REMOVE_STACK);
        }
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_MSG_WHAT_ADD_STOCK) {
                byte[] data = (byte[]) msg.obj;
                buffer.append(HexStringUtil.bytesToHexString(data).toUpperCase());
            } else if (msg.what == HANDLER_MSG_WHAT_SHUTDOWN) {
                Looper.myLooper().quit();
            } else if (msg.what == HANDLER_MSG_WHAT_REMOVE_STACK) {
                // Text before the first header is discarded; with no header at all the buffer is
                // left unchanged until more data arrives.
                int index = buffer.indexOf("FFFFC102");
                if (index == -1) {
                    return;
                }
                if (index != 0) {
                    buffer = new StringBuffer(buffer.substring(index));
                }

                // 16 characters cover header, length and CRC, the minimum needed before a frame
                // can be checked.
                if (buffer.length() >= 16) {
                    String result = dealFullProtocol();
                    if (result == null || result.length() <= 0) {
                        return;
                    }
                    Message re = Message.obtain();
                    re.what = what;
                    re.obj = HexStringUtil.hexStringToBytes(result);
                    uiHandler.sendMessage(re);
                } else {
                    return;
                }
            }
        }
    }

    private String dealFullProtocol() {
        String result = null;
        // A frame's end is the next header found from position 8, so the newest frame stays
        // buffered until another frame arrives behind it.
        int index = buffer.indexOf("FFFFC102", 8);
        if (index != -1) {
            result = buffer.substring(0, index);
            if (result.length() < 12) {
                buffer = new StringBuffer(buffer.substring(index));
                return null;
            }

            String len = result.substring(8, 12);
            int lenResult = Integer.valueOf(len, 16);

            // The frame length in characters minus the 16 of header, length and CRC must equal
            // twice the length field: 42 characters with length 000D pass, since 42 - 16 = 26 = 13
            // * 2.
            if (result.length() - 8 - 4 - 4 == lenResult * 2) {
                String crc = result.substring(12, 16);
                int crcResult = Integer.valueOf(crc, 16);
                int re = CRC16.CRC_XModem(HexStringUtil.hexStringToBytes(result.substring(16, result.length())));
                if (re == crcResult) {
                    // result spans exactly up to index, so this leaves the next header at position
                    // 0 for the following tick.
                    buffer = new StringBuffer(buffer.substring(result.length()));
                    result = result.toString();
                } else {
                    // On a length or CRC mismatch the bad frame is dropped up to the next
                    // header, so later frames still get through.
                    result = null;
                    buffer = new StringBuffer(buffer.substring(index));
                }
            } else {
                result = null;
                buffer = new StringBuffer(buffer.substring(index));
            }
        }
        return result;
    }

}
