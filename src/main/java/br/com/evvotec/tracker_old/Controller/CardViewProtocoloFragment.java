/*
 * Shows one protocol attachment as a scaled card page, as the anomaly version does, but offers no
 * remove label once the protocol's latest status is one of three. newInstance also stores the
 * protocol code. onCreateView uses that code to look up the last status record through DAOPROTO
 * before wiring the tap dialog, whose remove button asks the statically held adapter to drop the
 * item at this position.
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

import br.com.evvotec.tracker_old.Adapter.AnexoProtocoloAdapter;
import br.com.evvotec.tracker_old.Custom.CardLinearLayout;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Convert;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.FileManager;

import java.io.File;

public class CardViewProtocoloFragment extends Fragment {

    private View view;
    public static String PARAM_MAP_POS = "pos";
    public static String PARAM_MAP_SCALE = "scale";
    private String path;
    private Uri uri;
    private String anexo;
    private int position;
    private static AnexoProtocoloAdapter adapter;

    public static Fragment newInstance(ImagemFragment imagemFragment, int pos, float scale, ANXPR anexo, AnexoProtocoloAdapter _adapter) {

        Bundle b = new Bundle();

        b.putInt(PARAM_MAP_POS, pos);

        b.putFloat(PARAM_MAP_SCALE, scale);

        // DS_ANXPR holds what ImagemFragment.anexo got from Convert.saveImage; onCreateView treats
        // it as a file path.
        b.putString("uri", anexo.getDS_ANXPR());

        // The attachment needs a non-null protocol here, or this call throws a
        // NullPointerException.
        b.putInt("cd_proto", anexo.getPROTO().getCD_PROTO());

        CardViewProtocoloFragment.setAdapter(_adapter);


        return Fragment.instantiate(imagemFragment.getContext(), CardViewProtocoloFragment.class.getName(), b);
    }

    public static void setAdapter(AnexoProtocoloAdapter _adapter){
        adapter = _adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.mf, container, false);

        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.content);


        position = this.getArguments().getInt("pos");
        anexo = this.getArguments().getString("anexo");

        int cd_proto = this.getArguments().getInt("cd_proto");

        ANDPR andpr = null;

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

        // Attachments of a protocol in status 3, 5 or 6 cannot be removed
        boolean hasAndamento = false;


        // A code of 0 or less skips the database lookup and leaves removal allowed; getInt also
        // returns 0 when the key is absent.
        if(cd_proto > 0){

            DAOPROTO d = new DAOPROTO();


            try {
                andpr = d.getUltAndpr(cd_proto);
            } finally {
                // The DAO is closed even when the query throws.
                d.close();
            }

        }

        // With no status record, removal stays allowed.
        if(andpr != null){
            if(andpr.getCD_STPRT().equals(DAOANDPR.Status.POSTADO) ||
                    andpr.getCD_STPRT().equals(DAOANDPR.Status.ENTREGUE)||
                    andpr.getCD_STPRT().equals(DAOANDPR.Status.DEVOLVIDO)){
                hasAndamento = true;
            }
        }

        // hasAndamento is reassigned above, so the anonymous listener needs this final copy to
        // capture it.
        final boolean finalHasAndamento = hasAndamento;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DialogBuilder.showDialogImage(getContext(), "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }, finalHasAndamento ? "" : getString(R.string.remover), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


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
