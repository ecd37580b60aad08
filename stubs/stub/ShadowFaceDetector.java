package stub;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the face module of Google Play services, which the phone supplies and these
 * machines lack: a Robolectric shadow of FaceDetector.detect, registered in
 * robolectric.properties. It finds no face in a picture of one flat colour and one face, the
 * whole picture, in any other.
 */
@Implements(value = FaceDetector.class, isInAndroidSdk = false)
public class ShadowFaceDetector {

    @Implementation
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != first) {
                    faces.put(0, new Face(0, new PointF(0, 0), bitmap.getWidth(), bitmap.getHeight(), 0, 0, 0,
                            new Landmark[0], new Contour[0], Face.UNCOMPUTED_PROBABILITY,
                            Face.UNCOMPUTED_PROBABILITY, Face.UNCOMPUTED_PROBABILITY, 1));
                    return faces;
                }
            }
        }
        return faces;
    }
}
