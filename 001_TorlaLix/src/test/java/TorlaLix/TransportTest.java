/*
 * Tests the GigE transport settings and statistics, IP configuration, and file transfer to and
 * from the camera. Resend, timeout and IP calls are accepted on an unopened handle. Packet size,
 * statistics and file access need an opened one. GigE-only calls on the USB camera return
 * MV_E_SUPPORT.
 */
package TorlaLix;

import static TorlaLix.MvCameraControl.*;
import static TorlaLix.MvCameraControlDefines.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

@SuppressWarnings({"deprecation", "removal"})
public class TransportTest extends CameraTest {
    @Test
    public void optimalPacketSize() throws CameraControlException {
        // The packet size is the return value itself, so an error code and a size share one int;
        // the opened GigE camera reports 9000.
        assertEquals(MV_E_CALLORDER, MV_CC_GetOptimalPacketSize(handle(MV_GIGE_DEVICE)));
        assertEquals(9000, MV_CC_GetOptimalPacketSize(open(MV_GIGE_DEVICE)));
        assertEquals(MV_E_SUPPORT, MV_CC_GetOptimalPacketSize(open(MV_USB_DEVICE)));
    }

    @Test
    public void resendSettings() throws CameraControlException {
        Handle h = handle(MV_GIGE_DEVICE), usb = handle(MV_USB_DEVICE);
        ok(MV_GIGE_SetResend(h, 1));
        // 2 is refused as the first value; the four-argument form refuses 101 as its second value
        // and 0 as its third.
        assertEquals(MV_E_PARAMETER, MV_GIGE_SetResend(h, 2));
        assertEquals(MV_E_PARAMETER, MV_GIGE_SetResend(h, 1, 101, 50));
        assertEquals(MV_E_PARAMETER, MV_GIGE_SetResend(h, 1, 10, 0));
        assertEquals(MV_E_SUPPORT, MV_GIGE_SetResend(usb, 1));
        // Each setter stores a value that the matching getter returns unchanged; a negative GVSP
        // timeout is refused.
        ok(MV_GIGE_SetResendMaxRetryTimes(h, 7));
        ok(MV_GIGE_SetResendTimeInterval(h, 8));
        ok(MV_GIGE_SetGvspTimeout(h, 9));
        assertEquals(MV_E_PARAMETER, MV_GIGE_SetGvspTimeout(h, -1));
        int[] retries = new int[1], interval = new int[1], timeout = new int[1];
        ok(MV_GIGE_GetResendMaxRetryTimes(h, retries));
        ok(MV_GIGE_GetResendTimeInterval(h, interval));
        ok(MV_GIGE_GetGvspTimeout(h, timeout));
        assertEquals(7, retries[0]);
        assertEquals(8, interval[0]);
        assertEquals(9, timeout[0]);
        assertEquals(MV_E_SUPPORT, MV_GIGE_GetGvspTimeout(usb, timeout));
    }

    @Test
    public void transferStatistics() throws Exception {
        Handle h = open(MV_GIGE_DEVICE), usb = open(MV_USB_DEVICE);
        ok(MV_CC_SetIntValue(h, "Width", 8));
        ok(MV_CC_SetIntValue(h, "Height", 8));
        ok(MV_CC_SetFloatValue(h, "ExposureTime", 1000));
        // Grabs for 100 ms with no reader, so frames arrive but are not taken.
        ok(MV_CC_StartGrabbing(h));
        Thread.sleep(100);
        ok(MV_CC_StopGrabbing(h));
        MV_NETTRANS_INFO net = new MV_NETTRANS_INFO();
        ok(MV_GIGE_GetNetTransInfo(h, net));
        assertTrue(net.nNetRecvFrameCount > 2);
        // Each received 8 x 8 frame counts 64 bytes, and all but one received frame are counted as
        // thrown. For example, 10 received means 640 bytes and 9 thrown.
        assertEquals(64L * net.nNetRecvFrameCount, net.nReceiveDataSize);
        assertEquals(net.nNetRecvFrameCount - 1, net.nThrowFrameCount);
        MV_ALL_MATCH_INFO match = new MV_ALL_MATCH_INFO();
        match.nType = MV_MATCH_TYPE_NET_DETECT;
        // The match query uses nType. NET_DETECT on GigE returns the same counters as
        // GetNetTransInfo, a type that does not fit the camera's layer is unsupported, and the USB
        // query reports no network frames.
        ok(MV_CC_GetAllMatchInfo(h, match));
        assertEquals(net.nReceiveDataSize, match.nReceiveDataSize);
        assertEquals(MV_E_SUPPORT, MV_CC_GetAllMatchInfo(usb, match));
        match.nType = MV_MATCH_TYPE_USB_DETECT;
        ok(MV_CC_GetAllMatchInfo(usb, match));
        assertEquals(0, match.nNetRecvFrameCount);
        assertEquals(MV_E_SUPPORT, MV_GIGE_GetNetTransInfo(usb, net));
        assertEquals(MV_E_CALLORDER, MV_GIGE_GetNetTransInfo(handle(MV_GIGE_DEVICE), net));
    }

    @Test
    public void ipConfiguration() throws CameraControlException {
        Handle h = handle(MV_GIGE_DEVICE);
        // 300 is not a valid octet. A valid ForceIp and SetIpConfig both work on an unopened
        // handle and show up in the next enumeration.
        assertEquals(MV_E_PARAMETER, MV_GIGE_ForceIp(h, "127.0.0.300", "255.0.0.0", "127.0.0.1"));
        ok(MV_GIGE_ForceIp(h, "127.0.0.20", "255.255.0.0", "127.0.0.2"));
        assertEquals(MV_E_PARAMETER, MV_GIGE_SetIpConfig(h, null));
        ok(MV_GIGE_SetIpConfig(h, MVCC_IP_CONFIG.MV_IP_CFG_DHCP));
        MV_CC_DEVICE_INFO info = camera(MV_GIGE_DEVICE);
        assertEquals("127.0.0.20", info.chCurrentIp);
        assertEquals("255.255.0.0", info.chCurrentSubNetMask);
        assertEquals("127.0.0.2", info.chDefultGateWay);
        assertEquals(MVCC_IP_CONFIG.MV_IP_CFG_DHCP, info.enIpCfgCurrent);
        assertEquals(MV_E_SUPPORT, MV_GIGE_ForceIp(handle(MV_USB_DEVICE), "127.0.0.20", "255.255.0.0", "127.0.0.2"));
    }

    @Test
    public void deviceFiles() throws Exception {
        Handle h = open(MV_USB_DEVICE);
        File local = File.createTempFile("user", ".bin"), back = File.createTempFile("back", ".bin");
        local.deleteOnExit();
        back.deleteOnExit();
        byte[] data = "user set 1".getBytes("UTF-8");
        Files.write(local.toPath(), data);
        MV_CC_FILE_ACCESS access = new MV_CC_FILE_ACCESS();
        access.pUserFileName = local.getPath();
        access.pDevFileName = "UserSet1";
        // File access needs an opened handle. Writing copies the local file into the named device
        // file, and reading copies that device file back into a local file.
        assertEquals(MV_E_CALLORDER, MV_CC_FileAccessWrite(handle(MV_USB_DEVICE), access));
        ok(MV_CC_FileAccessWrite(h, access));
        access.pUserFileName = back.getPath();
        ok(MV_CC_FileAccessRead(h, access));
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
        MV_CC_FILE_ACCESS_PROGRESS progress = new MV_CC_FILE_ACCESS_PROGRESS();
        // After a finished transfer, progress reports completed equal to total, the byte count of
        // that transfer.
        ok(MV_CC_GetFileAccessProgress(h, progress));
        assertEquals(data.length, progress.nCompleted);
        assertEquals(data.length, progress.nTotal);
        access.pDevFileName = "UserSet2";
        // UserSet2 was never written, so reading it is a parameter error; so is writing from a
        // local file that does not exist.
        assertEquals(MV_E_PARAMETER, MV_CC_FileAccessRead(h, access));
        access.pUserFileName = local.getPath() + ".missing";
        assertEquals(MV_E_PARAMETER, MV_CC_FileAccessWrite(h, access));
    }
}
