package unnamed;

/**
 * Acts as a wrapper for the AppIconRequest protocol object, so that the deep HMI part of the code
 * does not have any info about SDK/protocol related objects.
 */

public class IconDescriptor {

    private int width;
    private int height;
    private int compression;
    private int pixelFormat;
    private int endianness;
    private int flags;

    private String packageName;

    public IconDescriptor(AppIconRequest protocolDefinedDescriptor) {
        width = protocolDefinedDescriptor.width.getValue();
        height = protocolDefinedDescriptor.height.getValue();

        packageName = protocolDefinedDescriptor.packageName.getText();
        compression = protocolDefinedDescriptor.format.compression;
        pixelFormat = protocolDefinedDescriptor.format.pixelFormat;
        endianness = protocolDefinedDescriptor.format.endianness;
        flags = protocolDefinedDescriptor.format.flags.getValue();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getEndianness() {
        return endianness;
    }
}
