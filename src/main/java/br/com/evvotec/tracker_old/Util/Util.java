package br.com.evvotec.tracker_old.Util;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Util {

    /**
     * True for null, for an empty toString, or when toString throws. Whitespace-only values count
     * as non-empty.
     */
    public static boolean isNullOrEmpty(Object obj) {
        try {
            if (obj != null && !obj.toString().isEmpty()) {
                return false;
            }
        }catch (Exception ex){
            return true;
        }
        return true;
    }

    /**
    *   Retorna a lista de views a partir do objeto pai e sua propriedade Tag
    */
    public static List<View> getViewsByTag(View root, String tag) {
        List<View> viewList = new LinkedList<>();
        if(root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewList.addAll(getViewsByTag(viewGroup.getChildAt(i), tag));
            }
        }
        // Children are added before their parent, so the root comes last. A null tag matches views
        // with no tag.
        Object tagValue = root.getTag();
        if(tag == tagValue || (tag != null && tag.equals(tagValue)))
            viewList.add(root);
        return viewList;
    }

    /**
     * Seta visíveis false de todos os itens do menu
     */
    public static void resetMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
    }

    /*
    Exemplo:
        String s = padZeroes(3, 2);
        System.out.println(s);
    Resultado:
        002
     */
    public static String padZeroes(int width, int number) {
        // Width must be positive. A number longer than width is not cut: padZeroes(2, 123) gives
        // "123".
        return String.format("%0" + width + "d", number);
    }

    public static String verifyNull(Object obj){
       return verifyNull(obj, "");
    }

    /**
     * Returns emptyValue for null, for "", or when toString throws. Whitespace is kept as is.
     */
    public static String verifyNull(Object obj, String emptyValue){
        String str = "";

        try{
            if (obj == null) str = "";
            else  str = obj.toString();

        } catch (Exception ex) {
        }

        str = (str == null || str.equals(""))? emptyValue : str;
        return str;
    }

    /**
     * Retona o valor da variavel para montar uma string de insert nas tabelas
     * @param obj ( Qualquer tipo de variavel )
     * @param typeKey ( 0:text | 1:numerico ).
     * @return String formatada correta.
     */
    public static String verifyInsertNull(Object obj, int typeKey){
        String str = "null";
        switch (typeKey) {
            case 0 :
                // Trimmed, single quotes turned into backticks, then quoted: "d'agua " becomes
                // "'d`agua'". Emptiness is checked before trimming, so "  " becomes "''", not
                // null.
                str = (obj == null || obj.toString().equals("") )  ? "null" : "'" + obj.toString().trim().replaceAll("'", "`") + "'";
                break;
            case 1:
                str = (obj == null || obj.toString().equals("") )  ? "null" : obj.toString();
                break;
            default:
                // Unknown type keys behave like numeric: unquoted.
                str = (obj == null || obj.toString().equals("") )  ? "null" : obj.toString();
                break;
        }
        return str;
    }

    /**
     * Formata uma data em forma de String de acordo com seu parametro
     * @param data data a ser formatada
     * @param formato formato de exibição da data
     * @return String formatada
     */
    public static String formatDate(String data, String formato) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        Date dataAux;
        try {
            // Input must match yyyy-MM-dd HH:mm:ss. A null or unparsable value lands in the catch
            // and yields "".
            dataAux = new SimpleDateFormat(pattern).parse(data);
            return (data != null) ? new SimpleDateFormat(formato).format(dataAux) : "";
        } catch (Exception ex) {
            Log.e("Convert -> formatDate: ", ex.getMessage());
            return "";
        }
    }

    public static void copyFile (Uri src, File dst, Activity activity) throws IOException {
        Uri dest = Uri.fromFile(dst);

        try (InputStream in = activity.getContentResolver().openInputStream(src);
             OutputStream out = activity.getContentResolver().openOutputStream(dest)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream. Both streams are closed by try-with-resources,
            // even when a write fails.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }


}
