/*
 * Covers reading and writing camera nodes by name through the typed get and set calls, running
 * command nodes, the GenICam XML description and feature files. Each set is checked against the
 * node's type, range, step and access. Some nodes follow others, as PayloadSize follows Width and
 * Height. Node calls need an opened handle: a created but unopened one reports MV_E_CALLORDER, and
 * a destroyed one MV_E_HANDLE.
 */
package TorlaLix;

import static TorlaLix.MvCameraControl.*;
import static TorlaLix.MvCameraControlDefines.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings({"deprecation", "removal"})
public class NodeTest extends CameraTest {
    @Test
    public void intValues() throws Exception {
        Handle h = open(MV_GIGE_DEVICE);
        ok(MV_CC_SetEnumValue(h, "PixelFormat", PixelType_Mono8));
        ok(MV_CC_SetIntValue(h, "Width", 320));
        // Single-element arrays serve as out parameters for the plain getter forms.
        int[] width = new int[1], payload = new int[1];
        ok(MV_CC_GetIntValue(h, "Width", width));
        assertEquals(320, width[0]);
        MVCC_INTVALUE height = new MVCC_INTVALUE();
        ok(MV_CC_GetIntValue(h, "Height", height));
        // The structure form adds range and step; Height's step is 2, and Width refuses 321 below.
        assertEquals(2, height.nInc);
        ok(MV_CC_GetIntValue(h, "PayloadSize", payload));
        // PayloadSize follows Width times Height at Mono8, for example 320 x height bytes. It is
        // read-only, so setting it is denied.
        assertEquals(320 * height.nCurValue, payload[0]);
        assertEquals(MV_E_PARAMETER, MV_CC_SetIntValue(h, "Width", 321));
        // Reading the float node ExposureTime through the integer getter is reported as a
        // parameter error.
        assertEquals(MV_E_PARAMETER, MV_CC_GetIntValue(h, "ExposureTime", width));
        assertEquals(MV_E_ACCESS_DENIED, MV_CC_SetIntValue(h, "PayloadSize", 8));
        // The USB camera refuses this node, which the GigE camera uses for packet size.
        assertEquals(MV_E_PARAMETER, MV_CC_SetIntValue(open(MV_USB_DEVICE), "GevSCPSPacketSize", 9000));
        assertEquals(MV_E_CALLORDER, MV_CC_GetIntValue(handle(MV_GIGE_DEVICE), "Width", width));
        // h is destroyed here to check MV_E_HANDLE; the After method's second destroy of h only
        // returns an error code, as DeviceTest shows.
        MV_CC_DestroyHandle(h);
        assertEquals(MV_E_HANDLE, MV_CC_GetIntValue(h, "Width", width));
    }

    @Test
    public void enumFloatBoolStringValues() throws Exception {
        Handle h = open(MV_GIGE_DEVICE);
        ok(MV_CC_SetEnumValue(h, "PixelFormat", PixelType_RGB8_Packed));
        MVCC_ENUMVALUE format = new MVCC_ENUMVALUE();
        ok(MV_CC_GetEnumValue(h, "PixelFormat", format));
        assertEquals(PixelType_RGB8_Packed, format.nCurValue);
        // nSupportValue lists exactly these two formats, so the value 7 is refused.
        assertArrayEquals(new int[] {PixelType_Mono8, PixelType_RGB8_Packed}, format.nSupportValue);
        // Enum nodes can also be set by entry name; On reads back as 1.
        ok(MV_CC_SetEnumValueByString(h, "TriggerMode", "On"));
        int[] trigger = new int[1];
        ok(MV_CC_GetEnumValue(h, "TriggerMode", trigger));
        assertEquals(1, trigger[0]);
        assertEquals(MV_E_PARAMETER, MV_CC_SetEnumValue(h, "PixelFormat", 7));
        assertEquals(MV_E_PARAMETER, MV_CC_SetEnumValueByString(h, "TriggerMode", "Maybe"));
        ok(MV_CC_SetFloatValue(h, "ExposureTime", 5000.5f));
        float[] exposure = new float[1];
        ok(MV_CC_GetFloatValue(h, "ExposureTime", exposure));
        // The float keeps 5000.5 exactly. The range reports a minimum of 15, so 10 is refused.
        assertEquals(5000.5f, exposure[0], 0);
        MVCC_FLOATVALUE range = new MVCC_FLOATVALUE();
        ok(MV_CC_GetFloatValue(h, "ExposureTime", range));
        assertEquals(15f, range.fMin, 0);
        assertEquals(MV_E_PARAMETER, MV_CC_SetFloatValue(h, "ExposureTime", 10f));
        ok(MV_CC_SetBoolValue(h, "ReverseX", true));
        boolean[] reverse = new boolean[1];
        ok(MV_CC_GetBoolValue(h, "ReverseX", reverse));
        assertTrue(reverse[0]);
        ok(MV_CC_SetStringValue(h, "DeviceUserID", "left"));
        MVCC_STRINGVALUE name = new MVCC_STRINGVALUE();
        ok(MV_CC_GetStringValue(h, "DeviceUserID", name));
        assertEquals("left", name.chCurValue);
        // The DeviceUserID value is what enumeration reports as chUserDefinedName.
        assertEquals("left", camera(MV_GIGE_DEVICE).chUserDefinedName);
        assertEquals(MV_E_PARAMETER, MV_CC_SetStringValue(h, "Width", "left"));
    }

    @Test
    public void commands() throws Exception {
        // h is reopened in Control mode so that monitor can join in Monitor mode. Both handles
        // then register exception callbacks.
        Handle h = open(MV_GIGE_DEVICE), monitor = handle(MV_GIGE_DEVICE);
        ok(MV_CC_CloseDevice(h));
        ok(MV_CC_OpenDevice(h, MV_ACCESS_Control, (short) 0));
        ok(MV_CC_OpenDevice(monitor, MV_ACCESS_Monitor, (short) 0));
        List<String> told = new ArrayList<>();
        ok(MV_CC_RegisterExceptionCallBack(h, m -> { told.add("h" + m); return 0; }));
        ok(MV_CC_RegisterExceptionCallBack(monitor, m -> { told.add("monitor" + m); return 0; }));
        ok(MV_CC_SetIntValue(h, "Width", 320));
        // TriggerSoftware is refused while not grabbing, and Width is not a command node.
        assertEquals(MV_E_CALLORDER, MV_CC_SetCommandValue(h, "TriggerSoftware"));
        assertEquals(MV_E_PARAMETER, MV_CC_SetCommandValue(h, "Width"));
        // DeviceReset sends a disconnect message to every handle on the device and closes them.
        // After reopening, Width is back to 640 rather than the 320 set above.
        ok(MV_CC_SetCommandValue(h, "DeviceReset"));
        assertTrue(told.contains("h" + MV_EXCEPTION_DEV_DISCONNECT));
        assertTrue(told.contains("monitor" + MV_EXCEPTION_DEV_DISCONNECT));
        int[] width = new int[1];
        assertEquals(MV_E_CALLORDER, MV_CC_GetIntValue(monitor, "Width", width));
        ok(MV_CC_OpenDevice(h));
        ok(MV_CC_GetIntValue(h, "Width", width));
        assertEquals(640, width[0]);
    }

    @Test
    public void genICamXml() throws Exception {
        Handle h = open(MV_GIGE_DEVICE);
        int[] length = new int[1];
        // The 10-byte call fails but stores the needed length, which sizes the buffer for the
        // second call.
        assertEquals(MV_E_BUFOVER, MV_XML_GetGenICamXML(h, new byte[10], length));
        byte[] xml = new byte[length[0]];
        ok(MV_XML_GetGenICamXML(h, xml, length));
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getElementsByTagName("*");
        // Each tag name sits at the index of its IFT_ code, so tags.get(type.value) maps a
        // reported interface type back to an element name. Blank entries fill the unused codes.
        List<String> tags = java.util.Arrays.asList("", "", "Integer", "Boolean", "Command", "Float", "String", "", "", "Enumeration");
        int seen = 0;
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            if (!tags.contains(node.getTagName())) continue;
            MV_XML_InterfaceType type = new MV_XML_InterfaceType();
            ok(MV_XML_GetNodeInterfaceType(h, node.getAttribute("Name"), type));
            assertEquals(node.getTagName(), tags.get(type.value));
            seen++;
        }
        // Eleven nodes of these element types are expected, and Gain is not one of them.
        assertEquals(11, seen);
        // Enum entries carry their pixel-type value in decimal.
        assertTrue(new String(xml, "UTF-8").contains("<EnumEntry Name=\"RGB8_Packed\" Value=\"" + PixelType_RGB8_Packed + "\"/>"));
        assertEquals(MV_E_PARAMETER, MV_XML_GetNodeInterfaceType(h, "Gain", new MV_XML_InterfaceType()));
    }

    @Test
    public void featureSaveAndLoad() throws Exception {
        Handle h = open(MV_USB_DEVICE);
        File file = File.createTempFile("features", ".txt");
        file.deleteOnExit();
        ok(MV_CC_SetIntValue(h, "Width", 320));
        ok(MV_CC_SetEnumValue(h, "PixelFormat", PixelType_RGB8_Packed));
        ok(MV_CC_FeatureSave(h, file.getPath()));
        // Enum nodes are saved as Name=EntryName lines.
        assertTrue(Files.readAllLines(file.toPath()).contains("PixelFormat=RGB8_Packed"));
        ok(MV_CC_SetIntValue(h, "Width", 640));
        ok(MV_CC_SetEnumValue(h, "PixelFormat", PixelType_Mono8));
        ok(MV_CC_FeatureLoad(h, file.getPath()));
        int[] width = new int[1], format = new int[1];
        ok(MV_CC_GetIntValue(h, "Width", width));
        ok(MV_CC_GetEnumValue(h, "PixelFormat", format));
        assertEquals(320, width[0]);
        assertEquals(PixelType_RGB8_Packed, format[0]);
        Files.write(file.toPath(), "Width=322\nHeight=100\n".getBytes("UTF-8"));
        // A refused line does not stop the load. Width=322 makes the call report MV_E_PARAMETER,
        // yet Height=100 on the next line is still applied.
        assertEquals(MV_E_PARAMETER, MV_CC_FeatureLoad(h, file.getPath()));
        ok(MV_CC_GetIntValue(h, "Height", width));
        assertEquals(100, width[0]);
        // A feature file that does not exist is a parameter error.
        assertEquals(MV_E_PARAMETER, MV_CC_FeatureLoad(h, file.getPath() + ".missing"));
    }
}
