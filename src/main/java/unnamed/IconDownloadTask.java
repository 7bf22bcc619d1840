package unnamed;

import org.apache.thrift.TException;

/**
 * The request for one icon or tile of a whitelist, sent to the file service.
 */
public class IconDownloadTask implements Request {

    private final byte[] data;

    public IconDownloadTask(String whitelistName, String identifier, RequestInformation2 requestInfo) throws TException {
        FileRequest fileRequest = new FileRequest();
        fileRequest.setUri(identifier);
        fileRequest.setRequestInfo(requestInfo);
        this.data = MessageCodec.encode(fileRequest);
    }

    @Override
    public PayloadType getDestination() {
        return PayloadType.THRIFT_009;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String getTargetName() {
        return "fileservice";
    }
}
