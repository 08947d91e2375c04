/*
 * Turns one received frame, given as hex text, into a response object and hands it to the
 * registered listener. filter upper-cases the text, reads the two-digit command code at characters
 * 18 to 20 and picks the matching case. Every case reads the device address from characters 20 to
 * 24 and then its own fields, each one byte written as two hex digits and parsed base 16. Nothing
 * is decoded until setDecoderListener has been given a listener, and codes with no case are
 * dropped without a callback.
 */
package com.mobile.widget.pd.business.protocol;

import com.mobile.widget.pd.business.bluetooth.BinaryStringUtil;
import com.mobile.widget.pd.business.protocol.entity.BlacklistResponse;
import com.mobile.widget.pd.business.protocol.entity.CommandResponse;
import com.mobile.widget.pd.business.protocol.entity.DeviceInfo;
import com.mobile.widget.pd.business.protocol.entity.ResponseLable;
import com.mobile.widget.pd.business.protocol.entity.ScanResponse;

import java.util.ArrayList;
import java.util.List;

/*
 * Protocol解析器
 */
public class ProtocolDecoderProcessor {

    /**
     * Receiver of decoded responses; filter calls exactly one of these methods per recognised
     * frame, synchronously on the thread that called filter, passing a newly built object each
     * time.
     */
    public interface DecoderListener {
        void extractDeviceInfo(DeviceInfo d);

        void scanResponse(ScanResponse s);

        void scanStart(CommandResponse c);

        void scanStop(CommandResponse c);

        void insertBlacklist(BlacklistResponse b);

        void clearBlacklist(CommandResponse c);

        void relayOn(CommandResponse c);

        void relayOff(CommandResponse c);

        void setFilterBlacklistOnly(CommandResponse c);

        void setReceiverThreshold(CommandResponse c);

        void setReceiverDecay(CommandResponse c);

        void setTestMode(CommandResponse c);

        void setFixedcard(CommandResponse c);
    }

    /**
     * Single listener; replacing it affects only later filter calls, and while it is null filter
     * returns without parsing anything.
     */
    private DecoderListener decoderListener;

    public void setDecoderListener(DecoderListener listener) {
        this.decoderListener = listener;
    }

    /*
     * Filter
     */
    public void filter(String src) throws Exception {
        // A missing listener or text shorter than 16 characters ends the call silently. Past this
        // check, text too short for the fields a case reads makes substring throw, and non-hex
        // digits make Integer.valueOf throw NumberFormatException; both leave filter through its
        // throws clause with no callback made.
        if (decoderListener != null && src != null && src.length() >= 16) {
            String sendpackage = src.toUpperCase();
            // Characters 0 to 8 hold the header, 8 to 12 the length, 12 to 16 the CRC and 16 to 18
            // a leading byte, so the command code sits at 18 to 20; the blacklist frame the
            // encoder builds, FFFFC102 000D crc 00 30 ..., yields token 30.
            String commandToken = sendpackage.substring(18, 20);

            switch (commandToken) {
                case "F1":// 扫描响应
                    ScanResponse scanResponse = new ScanResponse();

                    String address = sendpackage.substring(20, 24);
                    scanResponse.setAddress(address);

                    // The reported count is stored as is but is not used to size the label loop
                    // below.
                    int lablecount = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    scanResponse.setLableCount(lablecount);

                    List<ResponseLable> responseLables = new ArrayList<ResponseLable>();
                    // Each label takes 16 hex characters after position 26, so the count comes
                    // from the text length: 58 characters give (58 - 26) / 16 = 2 labels, and a
                    // tail shorter than 16 characters is dropped by the integer division.
                    int count = (sendpackage.length() - 26) / 16;
                    for (int i = 0; i < count; i++) {
                        ResponseLable responseLable = new ResponseLable();

                        // Label i starts at 26 + 16 * i: eight characters of id kept as text, then
                        // status, read count, channel and RSSI, one byte each.
                        String id = sendpackage.substring(16 * i + 26, (16 * i + 34));
                        responseLable.setId(id);

                        String ss = sendpackage.substring(16 * i + 34, (16 * i + 36));
                        // Both flags are read by character position, index 0 and index 5, from the
                        // 8-character binary text of the status byte rather than by bit masks.
                        String powerStatus = BinaryStringUtil.toBinaryString(Integer.valueOf(ss, 16), 8);
                        responseLable.setPowerFull('0' == powerStatus.charAt(0));
                        responseLable.setBlacklistData('1' == powerStatus.charAt(5));

                        int readCount = Integer.valueOf(sendpackage.substring(16 * i + 36, (16 * i + 38)), 16);
                        responseLable.setScanCount(readCount);

                        int channelName = Integer.valueOf(sendpackage.substring(16 * i + 38, (16 * i + 40)), 16);
                        responseLable.setChannel(channelName);

                        // RSSI is kept as the raw unsigned byte 0 to 255 with no sign conversion,
                        // so 0xC4 gives 196.
                        int rssi = Integer.valueOf(sendpackage.substring(16 * i + 40, (16 * i + 42)), 16);
                        responseLable.setRssi(rssi);

                        responseLables.add(responseLable);
                    }
                    scanResponse.setLables(responseLables);

                    decoderListener.scanResponse(scanResponse);
                    break;
                // Plain acknowledgement: one status byte at 24 to 26, where 0 means success and
                // any other value, such as 0x01, means failure; every later case except 30 and 10
                // repeats this layout with its own callback.
                case "20":// 开启扫描应答
                    CommandResponse scanStart = new CommandResponse();

                    String scanStartAddress = sendpackage.substring(20, 24);
                    scanStart.setAddress(scanStartAddress);

                    int scanStartStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    scanStart.setExecSuccess(scanStartStatus == 0);

                    decoderListener.scanStart(scanStart);
                    break;
                case "21":// 关闭扫描应答
                    CommandResponse scanStop = new CommandResponse();

                    String scanStopAddress = sendpackage.substring(20, 24);
                    scanStop.setAddress(scanStopAddress);

                    int scanStopStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    scanStop.setExecSuccess(scanStopStatus == 0);

                    decoderListener.scanStop(scanStop);
                    break;
                // The blacklist write acknowledgement differs from the other acknowledgements: a
                // two-byte package count at 24 to 28 comes first, which moves the status byte to
                // 28 to 30.
                case "30":// 写黑名单应答
                    BlacklistResponse insertBlacklist = new BlacklistResponse();

                    String insertBlacklistAddress = sendpackage.substring(20, 24);
                    insertBlacklist.setAddress(insertBlacklistAddress);

                    // Four hex digits, so the count ranges 0 to 65535; 0003 gives 3.
                    int insertBlacklistCount = Integer.valueOf(sendpackage.substring(24, 28), 16);
                    insertBlacklist.setPackageCount(insertBlacklistCount);

                    int insertBlacklistStatus = Integer.valueOf(sendpackage.substring(28, 30), 16);
                    insertBlacklist.setExecSuccess(insertBlacklistStatus == 0);


                    decoderListener.insertBlacklist(insertBlacklist);
                    break;
                case "31":// 初始化黑名单应答
                    CommandResponse clearBlacklist = new CommandResponse();

                    String clearBlacklistAddress = sendpackage.substring(20, 24);
                    clearBlacklist.setAddress(clearBlacklistAddress);

                    int clearBlacklistStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    clearBlacklist.setExecSuccess(clearBlacklistStatus == 0);

                    decoderListener.clearBlacklist(clearBlacklist);
                    break;
                case "32":// 控制继电器打开应答
                    CommandResponse relayOn = new CommandResponse();

                    String relayOnAddress = sendpackage.substring(20, 24);
                    relayOn.setAddress(relayOnAddress);

                    int relayOnStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    relayOn.setExecSuccess(relayOnStatus == 0);

                    decoderListener.relayOn(relayOn);
                    break;
                case "33":// 控制继电器关闭应答
                    CommandResponse relayOff = new CommandResponse();

                    String relayOffAddress = sendpackage.substring(20, 24);
                    relayOff.setAddress(relayOffAddress);

                    int relayOffStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    relayOff.setExecSuccess(relayOffStatus == 0);

                    decoderListener.relayOff(relayOff);
                    break;
                case "34":// 设置强度应答
                    CommandResponse setReceiverThreshold = new CommandResponse();

                    String setReceiverThresholdAddress = sendpackage.substring(20, 24);
                    setReceiverThreshold.setAddress(setReceiverThresholdAddress);

                    int setReceiverThresholdStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    setReceiverThreshold.setExecSuccess(setReceiverThresholdStatus == 0);

                    decoderListener.setReceiverThreshold(setReceiverThreshold);
                    break;
                case "35":// 设置衰减应答
                    CommandResponse setReceiverDecay = new CommandResponse();

                    String setReceiverDecayAddress = sendpackage.substring(20, 24);
                    setReceiverDecay.setAddress(setReceiverDecayAddress);

                    int setReceiverDecayStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    setReceiverDecay.setExecSuccess(setReceiverDecayStatus == 0);

                    decoderListener.setReceiverDecay(setReceiverDecay);
                    break;
                case "36":// 读屏蔽模式或白名单
                    CommandResponse setFilterBlacklistOnly = new CommandResponse();

                    String setFilterBlacklistOnlyAddress = sendpackage.substring(20, 24);
                    setFilterBlacklistOnly.setAddress(setFilterBlacklistOnlyAddress);

                    int setFilterBlacklistOnlyStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    setFilterBlacklistOnly.setExecSuccess(setFilterBlacklistOnlyStatus == 0);

                    decoderListener.setFilterBlacklistOnly(setFilterBlacklistOnly);
                    break;
                // Code 82 lies outside the 2x and 3x range but uses the same address and status
                // layout as the other acknowledgements.
                case "82":// 设置测试模式
                    CommandResponse setTestMode = new CommandResponse();

                    String setTestModeAddress = sendpackage.substring(20, 24);
                    setTestMode.setAddress(setTestModeAddress);

                    int setTestModeStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    setTestMode.setExecSuccess(setTestModeStatus == 0);

                    decoderListener.setTestMode(setTestMode);
                    break;
                // Device info carries nine consecutive bytes from 24 to 42; the on/off fields
                // count as on only when the byte is exactly 1, so 0x02 reads as off.
                case "10":// 查询设备信息
                    DeviceInfo deviceInfo = new DeviceInfo();

                    String deviceinfoAddress = sendpackage.substring(20, 24);
                    deviceInfo.setAddress(deviceinfoAddress);

                    int relayStatus = Integer.valueOf(sendpackage.substring(24, 26), 16);
                    deviceInfo.setRelayOn(relayStatus == 1);

                    int channel1Status = Integer.valueOf(sendpackage.substring(26, 28), 16);
                    deviceInfo.setChannel1ReceiverOn(channel1Status == 1);

                    // Thresholds and decays are kept as raw byte values 0 to 255 and are not
                    // checked against the 0 to 31 range the encoder sends.
                    int channel1Threshold = Integer.valueOf(sendpackage.substring(28, 30), 16);
                    deviceInfo.setChanel1ReceiverThreshold(channel1Threshold);

                    int channel2Status = Integer.valueOf(sendpackage.substring(30, 32), 16);
                    deviceInfo.setChannel2ReceiverOn(channel2Status == 1);

                    int channel2Threshold = Integer.valueOf(sendpackage.substring(32, 34), 16);
                    deviceInfo.setChanel2ReceiverThreshold(channel2Threshold);

                    int channel1Decay = Integer.valueOf(sendpackage.substring(34, 36), 16);
                    deviceInfo.setChannel1Decay(channel1Decay);

                    int channel2Decay = Integer.valueOf(sendpackage.substring(36, 38), 16);
                    deviceInfo.setChannel2Decay(channel2Decay);

                    int onlyfilter = Integer.valueOf(sendpackage.substring(38, 40), 16);
                    deviceInfo.setBlacklistFilterOn(onlyfilter == 1);

                    // The device type byte is passed on as a plain number without interpretation.
                    int deviceType = Integer.valueOf(sendpackage.substring(40, 42), 16);
                    deviceInfo.setDeviceType(deviceType);

                    decoderListener.extractDeviceInfo(deviceInfo);
                    break;
            }
        }
    }

}
