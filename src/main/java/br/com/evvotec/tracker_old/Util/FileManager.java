/*
 * File helpers for camera pictures and thumbnails. Camera builds a timestamped JPEG path under
 * Pictures/Tracker on external storage, creating the folder first, and returns it as a File or a
 * file Uri. createThumbnail decodes a stream, halves the image and re-encodes it.
 */
package br.com.evvotec.tracker_old.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileManager {

    public static class Camera {
        /**
         * Turns the null that getOutputMediaFile returns after a folder failure into an
         * IOException.
         */
        public static Uri getOutputMediaFileUri() throws IOException {
            File file = getOutputMediaFile();
            if (file == null) throw new IOException("Falha ao criar diretório");
            return Uri.fromFile(file);
        }

        /**
         * Only the directory is created; the returned File names a file that does not exist yet.
         * Names carry the time to the second.
         */
        public static File getOutputMediaFile(){
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Tracker");
            if (!mediaStorageDir.exists()){
                if (!mediaStorageDir.mkdirs()){
                    Log.e("getOutputMediaFile", "Falha ao criar diretório");
                    return null;
                }
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            return new File(mediaStorageDir.getPath() + File.separator +
                "TRACKER_"+ timeStamp + ".jpg");
        }
    }

    /**
     * Closes the stream even when decoding fails. It halves both sides without filtering (1000 by
     * 800 becomes 500 by 400) and then round-trips the result through JPEG at quality 100.
     */
    public static Bitmap createThumbnail(InputStream inputStream) throws Exception {
        if (inputStream == null) throw new Exception("inputStream Não pode ser nulo");
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
        if (bitmap == null) throw new Exception("Imagem inválida");
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
    }


}
