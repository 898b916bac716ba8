/*
 * Shows one anomaly attachment as a scaled card page and lets the user remove it through a dialog.
 * newInstance packs the position, scale and the attachment's DS_ANXPR into the arguments and keeps
 * the adapter statically. onCreateView reads these back, loads the image and wires a tap to a
 * dialog whose remove button asks that adapter to drop the item at this position.
 */
package br.com.evvotec.tracker_old.Controller;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.evvotec.tracker_old.Adapter.AnexoAnomaliaAdapter;
import br.com.evvotec.tracker_old.Custom.CardLinearLayout;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Convert;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.FileManager;

import java.io.File;

public class CardViewAnomaliaFragment extends Fragment {

    private View view;
    public static String PARAM_MAP_POS = "pos";
    public static String PARAM_MAP_SCALE = "scale";
    private String path;
    private Uri uri;
    private String anexo;
    private int position;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; it is not part of
     * the arguments.
     */
    private static AnexoAnomaliaAdapter adapter;

    public static Fragment newInstance(AnomaliaFragment imagemFragment, int pos, float scale, ANXPR anexo, AnexoAnomaliaAdapter _adapter) {

            Bundle b = new Bundle();

            b.putInt(PARAM_MAP_POS, pos);

            b.putFloat(PARAM_MAP_SCALE, scale);

            b.putString("uri", anexo.getDS_ANXPR());

            CardViewAnomaliaFragment.setAdapter(_adapter);



            // Building the fragment by class name with an arguments bundle lets the framework
            // recreate it with the same arguments.
            return Fragment.instantiate(imagemFragment.getContext(), CardViewAnomaliaFragment.class.getName(), b);
    }

    public static void setAdapter(AnexoAnomaliaAdapter _adapter){
        adapter = _adapter;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container there is nowhere to attach the view, so none is built.
        if (container == null) {

            return null;

        }


        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.mf, container, false);

        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.content);


        position = this.getArguments().getInt("pos");
        anexo = this.getArguments().getString("anexo");


        // Without an "anexo" argument, the "uri" value is read as a local file path and shown as a
        // thumbnail; a read failure is only printed and leaves the image empty.
        if (this.getArguments().getString("anexo") == null) {
            path = this.getArguments().getString("uri").toString();
            uri = Uri.fromFile(new File(path));
            try {
                imageView.setImageBitmap(FileManager.createThumbnail(Convert.toInputStream(uri)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageBitmap(Convert.toBitmap(anexo));
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DialogBuilder.showDialogImage(getContext(), "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }, getString(R.string.remover), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                            // Removes by the position read from the arguments, the index
                            // newInstance received.
                            adapter.notifyRemoveIten(position);


                    }
                }, anexo == null ? Convert.toBitmap(uri) : Convert.toBitmap(anexo));


            }
        });

        CardLinearLayout cardLinearLayout = (CardLinearLayout) linearLayout.findViewById(R.id.root);
        cardLinearLayout.setScaleBoth(this.getArguments().getFloat(PARAM_MAP_SCALE));

        return linearLayout;


    }
}
