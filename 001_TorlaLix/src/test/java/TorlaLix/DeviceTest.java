/*
 * Checks enumeration, handle creation, locking and open modes against two cameras, one per
 * transport layer. Handles made with the inherited handle() helper are destroyed after each test.
 * Handles made directly with MV_CC_CreateHandle must be destroyed by the test itself, as
 * handlesAndLocks does.
 */
package TorlaLix;

import static TorlaLix.MvCameraControl.*;
import static TorlaLix.MvCameraControlDefines.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class DeviceTest extends CameraTest {
    /**
     * Expects the create call with the given lock flag to throw, and compares the carried errCode
     * rather than the message, which only renders that code in hex.
     */
    private static void assertCreateFails(int code, MV_CC_DEVICE_INFO info, boolean lock) {
        assertEquals(code, assertThrows(CameraControlException.class, () -> MV_CC_CreateHandle(info, lock)).errCode);
    }

    @Test
    public void versionAndLayers() {
        assertTrue(MV_CC_GetSDKVersion().length() > 0);
        // The supported layers come back as one ORed mask, here 1 | 2 = 3.
        assertEquals(MV_GIGE_DEVICE | MV_USB_DEVICE, MV_CC_EnumerateTls());
    }

    @Test
    public void enumDevices() throws CameraControlException {
        assertEquals(2, MV_CC_EnumDevices(MV_GIGE_DEVICE | MV_USB_DEVICE).size());
        MV_CC_DEVICE_INFO gige = camera(MV_GIGE_DEVICE);
        assertEquals(MV_GIGE_DEVICE, gige.nTLayerType);
        assertTrue(gige.chCurrentIp.startsWith("127."));
        assertEquals(MVCC_IP_CONFIG.MV_IP_CFG_STATIC, gige.enIpCfgCurrent);
        ArrayList<MV_CC_DEVICE_INFO> usb = MV_CC_EnumDevices(MV_USB_DEVICE);
        assertEquals(1, usb.size());
        assertEquals(MV_USB_DEVICE, usb.get(0).nTLayerType);
        assertNotEquals(gige.chSerialNumber, usb.get(0).chSerialNumber);
        // 0x100 sets no known layer bit, so enumeration is expected to fail with MV_E_PARAMETER
        // instead of returning an empty list.
        assertEquals(MV_E_PARAMETER, assertThrows(CameraControlException.class, () -> MV_CC_EnumDevices(0x100)).errCode);
    }

    @Test
    public void handlesAndLocks() throws CameraControlException {
        MV_CC_DEVICE_INFO info = camera(MV_USB_DEVICE), unknown = new MV_CC_DEVICE_INFO();
        unknown.chSerialNumber = "none";
        // A serial number that no camera has is rejected as a parameter error.
        assertCreateFails(MV_E_PARAMETER, unknown, false);
        // Creating with lock true holds the device. A second plain create is then denied, and even
        // Monitor access is reported unavailable until the locked handle is destroyed.
        Handle locked = MV_CC_CreateHandle(info, true);
        assertCreateFails(MV_E_ACCESS_DENIED, info, false);
        assertFalse(MV_CC_IsDeviceAccessible(info, MV_ACCESS_Monitor));
        ok(MV_CC_DestroyHandle(locked));
        // A destroyed handle stays invalid for every later call, including a second destroy; a
        // null handle gives the same code.
        assertEquals(MV_E_HANDLE, MV_CC_OpenDevice(locked));
        assertEquals(MV_E_HANDLE, MV_CC_DestroyHandle(locked));
        assertEquals(MV_E_HANDLE, MV_CC_CloseDevice(null));
        // A handle made without a lock, here through the helper, still blocks a later create that
        // asks for a lock.
        handle(MV_USB_DEVICE);
        assertCreateFails(MV_E_ACCESS_DENIED, info, true);
    }

    @Test
    public void openModes() throws CameraControlException {
        MV_CC_DEVICE_INFO info = camera(MV_GIGE_DEVICE);
        Handle a = handle(MV_GIGE_DEVICE), b = handle(MV_GIGE_DEVICE), c = handle(MV_GIGE_DEVICE);
        // Closing a handle that was never opened is a call-order error, and an access mode of 9
        // matches none of the defined modes.
        assertEquals(MV_E_CALLORDER, MV_CC_CloseDevice(a));
        assertEquals(MV_E_PARAMETER, MV_CC_OpenDevice(a, 9, (short) 0));
        ok(MV_CC_OpenDevice(a));
        assertEquals(MV_E_CALLORDER, MV_CC_OpenDevice(a));
        assertEquals(MV_E_ACCESS_DENIED, MV_CC_OpenDevice(b, MV_ACCESS_Monitor, (short) 0));
        assertFalse(MV_CC_IsDeviceAccessible(info, MV_ACCESS_Monitor));
        ok(MV_CC_CloseDevice(a));
        ok(MV_CC_OpenDevice(a, MV_ACCESS_Control, (short) 0));
        assertEquals(MV_E_ACCESS_DENIED, MV_CC_OpenDevice(b, MV_ACCESS_Control, (short) 0));
        assertFalse(MV_CC_IsDeviceAccessible(info, MV_ACCESS_Exclusive));
        assertTrue(MV_CC_IsDeviceAccessible(info, MV_ACCESS_Monitor));
        ok(MV_CC_OpenDevice(b, MV_ACCESS_Monitor, (short) 0));
        ok(MV_CC_OpenDevice(c, MV_ACCESS_Monitor, (short) 0));
    }

    @Test
    public void getDeviceInfo() throws CameraControlException {
        MV_CC_DEVICE_INFO info = new MV_CC_DEVICE_INFO();
        // GetDeviceInfo works on a created but unopened handle and fills a structure the caller
        // supplies.
        ok(MV_CC_GetDeviceInfo(handle(MV_GIGE_DEVICE), info));
        assertEquals(camera(MV_GIGE_DEVICE).chSerialNumber, info.chSerialNumber);
        assertEquals(MV_GIGE_DEVICE, info.nTLayerType);
        assertNotNull(info.chModelName);
        assertNotNull(info.chDefultGateWay);
    }
}
