/*
 * Enumerates both layers, opens the first camera and sets a 320 x 240 frame and an exposure time.
 * It then polls three frames into one buffer, encodes the last as BMP and writes it to the path
 * given as the first argument. check only prints failures, so the run carries on after an error.
 * Shutdown goes stop grabbing, close, then destroy.
 */
import static TorlaLix.MvCameraControl.*;
import static TorlaLix.MvCameraControlDefines.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Lists the cameras, grabs three frames from the first one and saves the last as a BMP file. */
public class GrabImage {
    static void check(String what, int code) {
        if (code != MV_OK) System.out.printf("%s: error 0x%08X%n", what, code);
    }

    public static void main(String[] args) throws Exception {
        List<MV_CC_DEVICE_INFO> cameras = MV_CC_EnumDevices(MV_GIGE_DEVICE | MV_USB_DEVICE);
        for (MV_CC_DEVICE_INFO c : cameras) System.out.println(c.chModelName + " " + c.chSerialNumber);
        Handle h = MV_CC_CreateHandle(cameras.get(0));
        check("open", MV_CC_OpenDevice(h));
        check("Width", MV_CC_SetIntValue(h, "Width", 320));
        check("Height", MV_CC_SetIntValue(h, "Height", 240));
        check("ExposureTime", MV_CC_SetFloatValue(h, "ExposureTime", 5000));
        check("start", MV_CC_StartGrabbing(h));
        // Sized at 3 bytes per pixel so an RGB8 frame also fits. Each frame overwrites the last,
        // so only the third remains.
        byte[] data = new byte[320 * 240 * 3];
        MV_FRAME_OUT_INFO frame = new MV_FRAME_OUT_INFO();
        for (int i = 0; i < 3; i++) {
            check("frame", MV_CC_GetOneFrameTimeout(h, data, frame, 1000));
            System.out.println("frame " + frame.nFrameNum + ": " + frame.nWidth + "x" + frame.nHeight + ", " + frame.nFrameLen + " bytes");
        }
        MV_SAVE_IMAGE_PARAM save = new MV_SAVE_IMAGE_PARAM();
        save.pData = data;
        save.nDataLen = frame.nFrameLen;
        save.enPixelType = frame.enPixelType;
        save.nWidth = frame.nWidth;
        save.nHeight = frame.nHeight;
        save.enImageType = MV_Image_Bmp;
        // 320 x 3 = 960 bytes per row is already a multiple of 4, so the 54-byte header plus the
        // buffer's size is enough; the file is cut to nImageLen.
        save.pImageBuffer = new byte[54 + data.length];
        check("save", MV_CC_SaveImage(h, save));
        Files.write(Paths.get(args[0]), Arrays.copyOf(save.pImageBuffer, save.nImageLen));
        check("stop", MV_CC_StopGrabbing(h));
        check("close", MV_CC_CloseDevice(h));
        check("destroy", MV_CC_DestroyHandle(h));
    }
}
