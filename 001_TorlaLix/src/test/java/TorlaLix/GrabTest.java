/*
 * Exercises image acquisition on the USB camera: setup, polled and callback frames, and bitmap
 * grabs, plus conversion and saving, which need no open device. Frame bytes follow a pattern built
 * from pixel position and frame number, so content can be checked byte by byte. Grabbing must
 * start after the nodes are set and before any frame call. A frame call before StartGrabbing, or
 * after a DeviceReset, reports MV_E_CALLORDER.
 */
package TorlaLix;

import static TorlaLix.MvCameraControl.*;
import static TorlaLix.MvCameraControlDefines.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class GrabTest extends CameraTest {
    /**
     * Sets every node the frame layout depends on, then starts grabbing. A trigger value of 1
     * makes frames wait for a TriggerSoftware command, while 0 lets frames run freely. Returns the
     * same handle so calls can be chained, as bitmap does.
     */
    private Handle grabbing(Handle h, int width, int height, int format, boolean reverse, int trigger) {
        ok(MV_CC_SetIntValue(h, "Width", width));
        ok(MV_CC_SetIntValue(h, "Height", height));
        ok(MV_CC_SetEnumValue(h, "PixelFormat", format));
        ok(MV_CC_SetBoolValue(h, "ReverseX", reverse));
        ok(MV_CC_SetEnumValue(h, "TriggerMode", trigger));
        ok(MV_CC_SetFloatValue(h, "ExposureTime", 1000));
        ok(MV_CC_StartGrabbing(h));
        return h;
    }

    @Test
    public void frameContent() throws CameraControlException {
        Handle h = open(MV_USB_DEVICE);
        MV_FRAME_OUT_INFO info = new MV_FRAME_OUT_INFO();
        // 1000 bytes fit the largest frame used here, 16 x 8 RGB8 = 384.
        byte[] data = new byte[1000];
        assertEquals(MV_E_CALLORDER, MV_CC_StopGrabbing(h));
        assertEquals(MV_E_CALLORDER, MV_CC_GetOneFrameTimeout(h, data, info, 10));
        for (boolean rgb : new boolean[] {false, true}) {
            grabbing(h, 16, 8, rgb ? PixelType_RGB8_Packed : PixelType_Mono8, rgb, 0);
            assertEquals(MV_E_CALLORDER, MV_CC_StartGrabbing(h));
            // A 10-byte buffer cannot hold the 128-byte Mono8 frame, or the 384-byte RGB frame.
            assertEquals(MV_E_BUFOVER, MV_CC_GetOneFrameTimeout(h, new byte[10], info, 1000));
            ok(MV_CC_GetOneFrameTimeout(h, data, info, 1000));
            int n = info.nFrameNum, bytes = rgb ? 3 : 1;
            assertEquals(16 * 8 * bytes, info.nFrameLen);
            assertEquals(rgb ? PixelType_RGB8_Packed : PixelType_Mono8, info.enPixelType);
            // Each byte is column plus row plus frame number, truncated to a byte. The column is
            // mirrored when ReverseX is set, and the byte repeats for each of the three RGB bytes.
            // For example, RGB with frame 5 at x = 0, y = 1 gives 15 + 1 + 5 = 21 at indices 48 to
            // 50.
            for (int y = 0; y < 8; y++)
                for (int x = 0; x < 16; x++)
                    for (int b = 0; b < bytes; b++)
                        assertEquals((byte) ((rgb ? 15 - x : x) + y + n), data[(y * 16 + x) * bytes + b]);
            // The next pass needs this stop, because StartGrabbing on a handle that is already
            // grabbing is a call-order error.
            ok(MV_CC_StopGrabbing(h));
        }
    }

    @Test
    public void softwareTriggerMakesOneFrame() throws CameraControlException {
        Handle h = open(MV_USB_DEVICE);
        MV_FRAME_OUT_INFO info = new MV_FRAME_OUT_INFO();
        // Sending TriggerSoftware before grabbing starts is refused.
        assertEquals(MV_E_CALLORDER, MV_CC_SetCommandValue(h, "TriggerSoftware"));
        grabbing(h, 8, 8, PixelType_Mono8, false, 1);
        // With trigger mode on and no trigger sent, a 50 ms wait yields MV_E_NODATA. One trigger
        // then produces exactly one frame, numbered 1, and nothing after it.
        assertEquals(MV_E_NODATA, MV_CC_GetOneFrameTimeout(h, new byte[64], info, 50));
        ok(MV_CC_SetCommandValue(h, "TriggerSoftware"));
        ok(MV_CC_GetOneFrameTimeout(h, new byte[64], info, 1000));
        assertEquals(1, info.nFrameNum);
        assertEquals(MV_E_NODATA, MV_CC_GetOneFrameTimeout(h, new byte[64], info, 50));
    }

    @Test
    public void droppedFramesWithOneNode() throws Exception {
        Handle h = open(MV_USB_DEVICE);
        // A node count of zero is a parameter error.
        assertEquals(MV_E_PARAMETER, MV_CC_SetImageNodeNum(h, 0));
        grabbing(h, 8, 8, PixelType_Mono8, false, 0);
        Thread.sleep(100);
        MV_FRAME_OUT_INFO first = new MV_FRAME_OUT_INFO(), second = new MV_FRAME_OUT_INFO();
        ok(MV_CC_GetOneFrameTimeout(h, new byte[64], first, 1000));
        // After 100 ms of free running, the first frame read is already past number 2, so earlier
        // frames were not kept for the reader.
        assertTrue(first.nFrameNum > 2);
        ok(MV_CC_GetOneFrameTimeout(h, new byte[64], second, 1000));
        assertTrue(second.nFrameNum > first.nFrameNum);
        // DeviceReset ends grabbing, so the next frame call reports a call-order error.
        ok(MV_CC_SetCommandValue(h, "DeviceReset"));
        assertEquals(MV_E_CALLORDER, MV_CC_GetOneFrameTimeout(h, new byte[64], second, 10));
    }

    @Test
    public void imageAndEventCallbacks() throws Exception {
        Handle h = open(MV_USB_DEVICE);
        List<String> seen = new ArrayList<>();
        CountDownLatch frames = new CountDownLatch(2);
        // Only some event names are accepted: FrameStart is refused, while ExposureEnd is
        // delivered with its frame number.
        assertEquals(MV_E_PARAMETER, MV_CC_RegisterEventCallBack(h, "FrameStart", (name, n) -> 0));
        ok(MV_CC_RegisterEventCallBack(h, "ExposureEnd", (name, n) -> { seen.add(name + n); return 0; }));
        assertEquals(MV_OK, MV_CC_RegisterImageCallBack(h, (data, info) -> {
            seen.add("frame" + info.nFrameNum + ":" + data.length);
            frames.countDown();
            return 0;
        }));
        grabbing(h, 8, 8, PixelType_Mono8, false, 0);
        assertTrue(frames.await(5, TimeUnit.SECONDS));
        // While an image callback is registered, frames go to it and polling gets MV_E_NODATA.
        // Clearing the callback with null makes polling return frames again.
        assertEquals(MV_E_NODATA, MV_CC_GetOneFrameTimeout(h, new byte[64], new MV_FRAME_OUT_INFO(), 20));
        ok(MV_CC_RegisterImageCallBack(h, null));
        ok(MV_CC_GetOneFrameTimeout(h, new byte[64], new MV_FRAME_OUT_INFO(), 1000));
        ok(MV_CC_StopGrabbing(h));
        // Each ExposureEnd event comes before its frame. More entries may arrive before grabbing
        // stops, so only the first four are compared.
        assertEquals(Arrays.asList("ExposureEnd1", "frame1:64", "ExposureEnd2", "frame2:64"), seen.subList(0, 4));
    }

    @Test
    public void bitmap() throws CameraControlException {
        Handle h = grabbing(open(MV_USB_DEVICE), 8, 8, PixelType_Mono8, false, 0);
        MV_FRAME_OUT_INFO info = new MV_FRAME_OUT_INFO();
        // An 8 x 8 Mono8 frame becomes 54 header bytes plus 8 rows of 8 pixels at 3 bytes each, 54
        // + 192 = 246. 245 bytes is one byte short.
        byte[] bmp = new byte[246];
        assertEquals(MV_E_BUFOVER, MV_CC_GetBitmapTimeout(h, new byte[245], info, 1000));
        ok(MV_CC_GetBitmapTimeout(h, bmp, info, 1000));
        assertEquals(246, info.nFrameLen);
        assertEquals('B', bmp[0]);
        // Offset 18 of the BMP header holds the image width.
        assertEquals(8, bmp[18]);
        // BMP rows are stored bottom-up, so byte 57 is the first byte of pixel x = 1 in row y = 7,
        // giving 1 + 7 + the frame number.
        assertEquals((byte) (1 + 7 + info.nFrameNum), bmp[54 + 3]);
    }

    @Test
    public void conversion() throws CameraControlException {
        Handle h = handle(MV_USB_DEVICE);
        MV_CC_PIXEL_CONVERT_PARAM p = new MV_CC_PIXEL_CONVERT_PARAM();
        p.nWidth = 2;
        p.nHeight = 1;
        p.enSrcPixelType = PixelType_RGB8_Packed;
        p.pSrcData = new byte[] {1, 2, 3, 4, 5, 6};
        p.nSrcDataLen = 6;
        p.enDstPixelType = PixelType_BGR8_Packed;
        p.pDstBuffer = new byte[5];
        // Conversion uses no device state, so an unopened handle is enough; 5 bytes cannot hold
        // two 3-byte pixels.
        assertEquals(MV_E_BUFOVER, MV_CC_ConvertPixelType(h, p));
        p.pDstBuffer = new byte[6];
        ok(MV_CC_ConvertPixelType(h, p));
        // RGB to BGR swaps the first and third byte of each pixel, while Mono8 to BGR8 below
        // repeats each gray byte three times.
        assertArrayEquals(new byte[] {3, 2, 1, 6, 5, 4}, p.pDstBuffer);
        assertEquals(6, p.nDstLen);
        p.enSrcPixelType = PixelType_Mono8;
        ok(MV_CC_ConvertPixelType(h, p));
        assertArrayEquals(new byte[] {1, 1, 1, 2, 2, 2}, p.pDstBuffer);
        p.nSrcDataLen = 1;
        // A source length of 1 is shorter than the 2 bytes a 2 x 1 Mono8 image needs; converting
        // RGB to Mono8 is not supported.
        assertEquals(MV_E_PARAMETER, MV_CC_ConvertPixelType(h, p));
        p.enSrcPixelType = PixelType_RGB8_Packed;
        p.enDstPixelType = PixelType_Mono8;
        assertEquals(MV_E_SUPPORT, MV_CC_ConvertPixelType(h, p));
    }

    @Test
    public void saveImage() throws CameraControlException {
        Handle h = handle(MV_USB_DEVICE);
        MV_SAVE_IMAGE_PARAM p = new MV_SAVE_IMAGE_PARAM();
        p.pData = new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        p.nDataLen = 12;
        p.enPixelType = PixelType_RGB8_Packed;
        p.nWidth = 2;
        p.nHeight = 2;
        // Image type 2 is refused as unsupported, while MV_Image_Bmp is accepted.
        p.enImageType = 2;
        p.pImageBuffer = new byte[54 + 16];
        assertEquals(MV_E_SUPPORT, MV_CC_SaveImage(h, p));
        p.enImageType = MV_Image_Bmp;
        ok(MV_CC_SaveImage(h, p));
        assertEquals(70, p.nImageLen);
        // In the BMP header, offset 2 holds the file size and offset 28 the bits per pixel.
        assertEquals(70, p.pImageBuffer[2]);
        assertEquals(24, p.pImageBuffer[28]);
        // Rows are written bottom-up in BGR order, each 6-byte row padded with two zero bytes to
        // 8. For example, source row 1, bytes 7 to 12, becomes 9, 8, 7, 12, 11, 10, 0, 0.
        assertArrayEquals(new byte[] {9, 8, 7, 12, 11, 10, 0, 0, 3, 2, 1, 6, 5, 4, 0, 0}, Arrays.copyOfRange(p.pImageBuffer, 54, 70));
        p.pImageBuffer = new byte[69];
        assertEquals(MV_E_BUFOVER, MV_CC_SaveImage(h, p));
    }
}
