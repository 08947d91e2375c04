/*
 * Builds request frames and writes them as bytes to the Bluetooth socket held by the
 * StandardBluetoothKit singleton. Most methods pick a fixed frame from ProtocolCommand according
 * to a boolean. insertBlacklist and setDecay assemble frames at run time as header FFFFC102, a
 * four-digit byte length of the payload, a four-digit CRC16 XModem value over the payload bytes,
 * then the payload itself. Nothing is returned or awaited after a write.
 */
package com.mobile.widget.pd.business.protocol;

import com.mobile.widget.pd.business.bluetooth.HexStringUtil;
import com.mobile.widget.pd.business.bluetooth.StandardBluetoothKit;

import java.util.List;

/*
 * Protocol编码器
 */
public class ProtocolEncoderProcessor {

    public ProtocolEncoderProcessor() {
    }

    /*
    * get device info
    */
    public void getDeviceInfo() {
        String command = ProtocolCommand.COMM_REQUEST_DEVICE_INFO;
        byte[] b = HexStringUtil.hexStringToBytes(command);
        StandardBluetoothKit.getInstance().writeDataToSocket(b);
    }

    /*
    * 设置是否启动扫描
    */
    public void setScanState(boolean state) {
        if (state) {
            String command = ProtocolCommand.COMM_START_SCAN;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        } else {
            String command = ProtocolCommand.COMM_STOP_SCAN;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        }
    }

    public void setAlarmState(boolean state) {
    }

    /*
    * 设置是否开启区域防盗
    */
    public void setRDPState(boolean state) {
        if (state) {
            String command = ProtocolCommand.COMM_RDP_OPEN;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        } else {
            String command = ProtocolCommand.COMM_RDP_CLOSE;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        }
    }

    /*
     * 写黑名单
     */
    public void insertBlacklist(List<Long> data, String address) {
        // One frame is sent per entry, all carrying the same total count and a 1-based index, so
        // three entries go out as index 0001, 0002 and 0003 of count 0003, and an empty list sends
        // nothing. The address is inserted as given and must be four hex digits for the fixed
        // length field to hold.
        int packageCount = data.size();
        String packageCountString = Integer.toHexString(packageCount);
        while (packageCountString.length() < 4) {
            packageCountString = "0" + packageCountString;
        }
        for (int i = 0; i < data.size(); i++) {

            String packageIndex = Integer.toHexString(i + 1);
            while (packageIndex.length() < 4) {
                packageIndex = "0" + packageIndex;
            }

            // Padding only lengthens the text; a value needing more than 8 hex digits, such as any
            // negative Long, is kept whole.
            String data1 = Long.toHexString(data.get(i));
            while (data1.length() < 8) {
                data1 = "0" + data1;
            }

            // Payload bytes are 00 30, address (2), count (2), index (2), 01 and value (4), 13 in
            // all, which matches the 000D length field below.
            String tempData = "0030" + address + packageCountString + packageIndex + "01" + data1;
            // crc校验码
            int crc = CRC16.CRC_XModem(HexStringUtil.hexStringToBytes(tempData));
            // Integer.toHexString gives lowercase digits without leading zeros, so a CRC of 0xA3
            // becomes 00a3 after padding.
            String crcString = Integer.toHexString(crc);

            while (crcString.length() < 4) {
                crcString = "0" + crcString;
            }
            String command = "FFFFC102" + "000D" + crcString + tempData;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        }

    }

    /*
   * 删除黑名单
   */
    public void clearBlacklist() {
        String command = ProtocolCommand.COMM_CLEAR_BLACKLIST;
        byte[] b = HexStringUtil.hexStringToBytes(command);
        StandardBluetoothKit.getInstance().writeDataToSocket(b);
    }

    /*
        * 设置通道强度
        */
    public void setDecay(int decay, String deviceAddress) {
        // Values outside 0 to 31 return silently with nothing written; a valid value is sent as
        // the same byte for both channels.
        if (decay < 0 || decay > 31) {
            return;
        }

        String channelString = Integer.toHexString(decay);
        while (channelString.length() < 2) {
            channelString = "0" + channelString;
        }

        /**
         参数值(1)：0x00~0x1F  // 通道强度参数为1Byte 取值为0x00~0x1F
         参数值(2)：0x00~0x1F  // 通道强度参数为1Byte 取值为0x00~0x1F
         */
        String tempData = "0035" + deviceAddress + channelString + channelString;
        // crc校验码
        int crc = CRC16.CRC_XModem(HexStringUtil.hexStringToBytes(tempData));
        String crcString = Integer.toHexString(crc);

        while (crcString.length() < 4) {
            crcString = "0" + crcString;
        }
        // Payload is 00 35, address (2), then the value twice, 6 bytes in all, matching length
        // 0006; a decay of 10 ends the payload with 0a0a.
        String command = "FFFFC102" + "0006" + crcString + tempData;
        byte[] b = HexStringUtil.hexStringToBytes(command);
        StandardBluetoothKit.getInstance().writeDataToSocket(b);
    }

    /*
     *
     * 设置扫描模式
     */
    public void readBlacklistOnly(boolean state) {
        if (state) {
            String command = ProtocolCommand.COMM_BLACKLIST_READ_ONLY;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        } else {
            String command = ProtocolCommand.COMM_BLACKLIST_READ_ALL;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        }
    }

    /*
    * 设置是否开启继电器
    */
    public void setRelayState(boolean state) {
        if (state) {
            String command = ProtocolCommand.COMM_RELAY_OPEN;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        } else {
            String command = ProtocolCommand.COMM_RELAY_CLOSE;
            byte[] b = HexStringUtil.hexStringToBytes(command);
            StandardBluetoothKit.getInstance().writeDataToSocket(b);
        }
    }


}
