/*
 * Provides helpers that pick the first camera of a transport layer, create a handle for it, record
 * the handle and optionally open it. The After method destroys every recorded handle, so a lock or
 * open mode left by one test does not block the next.
 */
package TorlaLix;

import static TorlaLix.MvCameraControl.*;
import static TorlaLix.MvCameraControlDefines.*;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;

/** Opens the stand-in's cameras for a test and destroys its handles after it. */
abstract class CameraTest {
    private final List<Handle> handles = new ArrayList<>();

    static void ok(int result) {
        assertEquals(MV_OK, result);
    }

    static MV_CC_DEVICE_INFO camera(int layer) throws CameraControlException {
        return MV_CC_EnumDevices(layer).get(0);
    }

    Handle handle(int layer) throws CameraControlException {
        Handle h = MV_CC_CreateHandle(camera(layer));
        handles.add(h);
        return h;
    }

    Handle open(int layer) throws CameraControlException {
        Handle h = handle(layer);
        ok(MV_CC_OpenDevice(h));
        return h;
    }

    @After
    public void destroy() {
        for (Handle h : handles) MV_CC_DestroyHandle(h);
    }
}
