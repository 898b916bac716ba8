/*
 * Static conversion helpers used across the app. They turn text into numbers and dates with silent
 * fallbacks, and dates back into text. They move images between content Uris, files, drawable
 * resources, JPEG bytes and Base64 strings, and provide small formatting lookups. The Uri and
 * resource methods reach the app through Tracker.getAppContext(), so that context must exist
 * before they are called. saveImage combines Uri reading with a scale-and-compress step and writes
 * the result into the app's data directory. Most parsing methods catch errors and return 0, null
 * or an empty string instead of throwing.
 */
package br.com.evvotec.tracker_old.Util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.provider.DocumentFile;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import br.com.evvotec.tracker_old.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Convert {

    /**
     * Returns 0 for empty or unparsable text. A null argument also ends in 0, because the
     * NullPointerException from isEmpty is caught. For example, "12" gives 12 and "12.5" gives 0.
     */
    public static int toInt(String value) {
        try {
            return (!value.isEmpty()) ? Integer.parseInt(value) : 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same fallbacks as toInt: empty, null or malformed text yields 0.0, so a real zero and a bad
     * value look alike to the caller.
     */
    public static double toDouble(String value) {
        try {
            return (!value.isEmpty()) ? Double.parseDouble(value) : 0;
        } catch (Exception ex) {
            return 0.0;
        }
    }

    public static Date toDate(String date) {
        return toDate(date, "");
    }

    /**
     * Falls back to yyyy-MM-dd HH:mm:ss when Util.isNullOrEmpty rejects the pattern. An empty
     * date, a null date or text that does not match the pattern returns null rather than throwing.
     */
    public static Date toDate(String date, String pattern) {
        try {
            SimpleDateFormat format;
            if (!Util.isNullOrEmpty(pattern))
                format = new SimpleDateFormat(pattern);
            else
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (!date.isEmpty()) ? format.parse(date) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fields are not zero-padded, so month 3, day 5 at 7:04:09 comes out as year-3-5 7:4:9. A null
     * date gives an empty string.
     */
    public static String toString(Date date) {
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Calendar.MONTH is zero-based
            return String.format("%d-%d-%d %d:%d:%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c
                    .get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        } else {
            return "";
        }
    }

    /**
     * Hands the caller an open stream from the ContentResolver, and the caller must close it. A
     * missing target is printed and then rethrown as FileNotFoundException.
     */
    public static InputStream toInputStream (Uri data) throws FileNotFoundException {
        ContentResolver cr = Tracker.getAppContext().getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = cr.openInputStream(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        return inputStream;
    }

    /**
     * Decodes the whole Uri into a Bitmap and closes the stream. It returns null on an IO failure,
     * and also passes through decodeStream's null when the data is not an image.
     */
    public static Bitmap toBitmap (Uri data) {
        ContentResolver cr = Tracker.getAppContext().getContentResolver();
        try (InputStream inputStream = cr.openInputStream(data)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-encodes the image at the Uri as JPEG at quality 100, so the returned bytes differ from
     * the stored file even when the source is already a JPEG.
     */
    public static byte[] toBytes (Uri data) throws IOException {
        ContentResolver cr = Tracker.getAppContext().getContentResolver();
        try (InputStream inputStream = cr.openInputStream(data)) {
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            return stream.toByteArray();
        }
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks
     * into long output.
     */
    public static String toBase64 (Bitmap data) {
        //Aqui você passa seu bitmap para o ByteArrayOutputStream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        data.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Unlike the Bitmap overload, this one decodes a file path and compresses at quality 50,
     * trading detail for size.
     */
    public static String toBase64 (String filepath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reverses toBase64: it decodes the text with the same DEFAULT flags and then decodes the
     * image bytes. decodeByteArray returns null if the bytes are not an image.
     */
    public static Bitmap toBitmap(String encodedImage) {
        byte[] data = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bmp;
    }

    /**
     * A BitmapDrawable hands back its own bitmap, so the caller gets the resource's instance. Any
     * other drawable is drawn at its intrinsic size onto a new ARGB_8888 bitmap.
     */
    public static Bitmap toBitmap(@DrawableRes int drawableResId) {
        Context baseContext = Tracker.getAppContext();
        Drawable drawable = baseContext.getResources().getDrawable(drawableResId);

        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Divides by xdpi over the default density of 160, read from the system resources. On a screen
     * with xdpi 320 the density is 2, so 100 pixels become 50.
     */
    public static int toDp(int pixel) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(pixel / density);
    }

    /**
     * A null date gives an empty string. An invalid pattern is logged and also yields an empty
     * string.
     */
    public static String formatDate(Date date, String pattern){
        try{
            return (date != null)? new SimpleDateFormat(pattern).format(date) : "";
        }catch (Exception ex){
            Log.e("Convert -> formatDate: ", ex.getMessage());
            return "";
        }
    }

    /**
     * Left-pads single digits to two characters: 7 gives 07 and 12 stays 12. datePart also uses it
     * for minutes.
     */
    public static String validateHour(int hour){
        if (hour<10) return "0"+hour;
        return String.valueOf(hour);
    }

    /**
     * Parses date with inputFormat and returns one part chosen by a code: D for day of month, M
     * for month name, A for year and HM for hour and minute. An unknown code or a parse failure
     * returns an empty string. For example, HM on a time of 9:05 gives 09:05.
     */
    public static String datePart(String date, String inputFormat, String outputFormat){
        Calendar cal = Calendar.getInstance();
        String result = "";

        try{
            cal.setTime(new SimpleDateFormat(inputFormat).parse(date));
        }catch (ParseException ex){
            ex.printStackTrace();
            return result;
        }

        if(outputFormat.equals("D")){
            result = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        }else if(outputFormat.equals("M")){
            result = getMonth(cal.get(Calendar.MONTH));
        }else if(outputFormat.equals("A")){
            result = String.valueOf(cal.get(Calendar.YEAR));
        }else if(outputFormat.equals("HM")){
            result = validateHour(cal.get(Calendar.HOUR_OF_DAY)) + ":" + validateHour(cal.get(Calendar.MINUTE));
        }

        return result;
    }

    /**
     * Expects the zero-based index used by Calendar.MONTH, so 0 maps to the first name and 11 to
     * the last. Any other number throws ArrayIndexOutOfBoundsException.
     */
    public static String getMonth(int number){
        String[] meses = {"Janeiro", "Favereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};
        return meses[number];
    }

    /**
     * A missing code yields a visible placeholder containing the code rather than null, so gaps
     * show up on screen.
     */
    public static String getTermoByCode(HashMap<String, String> labels, String code) {
        if (labels.containsKey(code)) {
            return labels.get(code);
        } else {
            return "(#### TERMO " + code + " NAO ENCONTRADO ####)";
        }
    }

    /**
     * File names carry the time to the second, so a second save within the same second collides
     * and throws IOException instead of overwriting. The image is halved in each dimension (4000
     * by 3000 becomes 2000 by 1500) and stored as JPEG at quality 50. The returned string is the
     * data directory path, a slash and the file name.
     */
    public static String saveImage(Uri data, Activity activity) throws IOException {
        long now ;
        String retorno="";


        now = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dataAtual = simpleDateFormat.format(new Date(now));

        String path = activity.getApplicationInfo().dataDir;

        String fileName = "TRACKER_" + dataAtual + ".jpg";

        DocumentFile pasta = DocumentFile.fromFile( new File(path));

        if (pasta.findFile(fileName) == null) {
            DocumentFile file = pasta.createFile(null, fileName);

            InputStream inputStream = null;
            OutputStream output = null;
            try {
                inputStream = Tracker.getAppContext().getContentResolver().openInputStream(data);
                output = Tracker.getAppContext().getContentResolver().openOutputStream(file.getUri());

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                int w = (int)(bitmap.getWidth() * 0.5), h = (int)(bitmap.getHeight() * 0.5);

                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);

            } catch (Exception e) {
                // Any failure while reading, scaling or writing is rethrown as IOException with
                // the cause kept, and the finally block still closes whichever streams were
                // opened.
                throw new IOException("Falha ao salvar imagem", e);
            } finally {

                if (inputStream != null) {
                    inputStream.close();
                }

                if (output != null) {
                    output.close();
                }
            }

            retorno = path  + "/" + fileName;
        } else {
            throw new IOException("Arquivo " + fileName + " já existe");
        }

        return  retorno;
    }

    /**
     * Accepts 0 through 90 and 270 through 360 degrees inclusive. So 45 and 300 count as portrait,
     * 180 does not, and negative values or values above 360 return false.
     */
    public static boolean isPortrait(int pictureOrientation){
        /*
         270 até 360 graus | 0 graus até 90 graus
         usa-se || (OR) para garantir que **nenhum** dos lados entre no intervalo proibido do horizonte do seu celular.
         */
        return  ((pictureOrientation >= 270 && pictureOrientation <= 360) || (pictureOrientation >= 0 && pictureOrientation <= 90));
    }
}
