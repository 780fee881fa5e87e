// Stands in for a missing part of the meeting SDK: the hybrid engine's messages for remote-control regions.
package us.zoom.ZoomHybridSDK.media.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ZoomHybridMediaProtos {
    private ZoomHybridMediaProtos() {}

    // A region on the shared screen: fields 1 to 4 are x, y, width and height.
    public static final class Rect {
        private final int[] values = new int[4];

        public int getX() { return values[0]; }
        public int getY() { return values[1]; }
        public int getWidth() { return values[2]; }
        public int getHeight() { return values[3]; }

        static Rect read(CodedInputStream input) throws IOException {
            Rect rect = new Rect();
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                int field = tag >>> 3;
                if (field >= 1 && field <= 4) rect.values[field - 1] = input.readInt32();
                else input.skipField(tag);
            }
            return rect;
        }
    }

    // The regions of one kind (interactive or blocked): field 1 repeats a Rect.
    public static final class ZoomInteractiveRectList {
        private final List<Rect> rects = new ArrayList<>();

        public List<Rect> getRectList() { return Collections.unmodifiableList(rects); }

        public static ZoomInteractiveRectList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ZoomInteractiveRectList list = new ZoomInteractiveRectList();
            CodedInputStream input = CodedInputStream.newInstance(data);
            try {
                for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                    if (tag >>> 3 != 1) {
                        input.skipField(tag);
                        continue;
                    }
                    int limit = input.pushLimit(input.readRawVarint32());
                    list.rects.add(Rect.read(input));
                    input.popLimit(limit);
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return list;
        }
    }
}
