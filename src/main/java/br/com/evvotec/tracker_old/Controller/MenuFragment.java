/*
 * Builds the top menu bar and connects its buttons to scanning, sync upload, the batch screen,
 * logout and an account dialog, and shows the client logo. Scanning is allowed only with the
 * "cad_andamento" permission, and the scan result goes to the hosting activity. The host must be
 * MainActivity, because the sync button casts getActivity() to it. atualizarContadorSync, which
 * MainActivity calls after changes, shows the number of protocols pending sync and depends on
 * onCreateView having stored the root view first.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Custom.CaptureActivityPortrait;
import br.com.evvotec.tracker_old.DAL.DAO.DAOLTSEG;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.LocalResources;
import br.com.evvotec.tracker_old.Util.Sync;

import com.google.zxing.integration.android.IntentIntegrator;

public class MenuFragment extends Fragment
{
    private Context context;
    /**
     * Root view kept after onCreateView so atualizarContadorSync can find the counter later; it is
     * null until the view is created.
     */
    private LinearLayout ll;

    public MenuFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        this.context = getContext();
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_menu, container, false);

        ll.findViewById(R.id.btn_qr).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The permission lookup has its own DAO, closed in finally even when the check
                // throws.
                DAOLTSEG daoLTSEG = new DAOLTSEG();

                try
                {
                    if (daoLTSEG.getPermission("cad_andamento"))
                    {
                        // The scanner is started on the activity rather than the fragment, so the
                        // result reaches MainActivity.onActivityResult, where it is recognised as
                        // a scan.
                        IntentIntegrator intent = new IntentIntegrator(getActivity());
                        intent.setCameraId(0);
                        intent.setCaptureActivity(CaptureActivityPortrait.class);
                        intent.initiateScan();
                    }
                    else
                    {
                        DialogBuilder.showAlertDialog(context, getString(R.string.permissao), getString(R.string.msg_perm_captura));
                    }
                }
                catch (Exception e)
                {
                    Log.e("MenuFragment", "btn_qr", e);
                }
                finally
                {
                    daoLTSEG.close();
                }

            }
        });

        ll.findViewById(R.id.btn_sync).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogBuilder.showConfirmDialog(context, getString(R.string.sincronizar), getString(R.string.fazer_sincronizacao), getString(R.string.sim), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Asks Sync to refresh the protocol list after the upload, which the
                        // startup sync in MainActivity.onPostCreate does not request.
                        Sync sync = new Sync(context, (MainActivity) getActivity(), false);
                        sync.setAtualizarListProto(true);
                        sync.doUploadTracker();
                    }
                }, getString(R.string.nao), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });

            }
        });

        ll.findViewById(R.id.btn_lote).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ProtocoloLoteActivity.class);
                // Because it is started from the fragment, its result reaches MainActivity under a
                // request code that is not the scanner's, so that activity refreshes the counter
                // on return.
                startActivityForResult(intent, 0);
            }
        });

        ll.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogBuilder.showConfirmDialog(context, getString(R.string.logout), getString(R.string.fazer_logout), getString(R.string.sim), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Logout clears the stored sync markers, the user code and the area
                        // defaults used by QR scanning before the login screen opens.
                        LocalResources.set("syncUNDOP", "");
                        LocalResources.set("syncAREA", "");
                        LocalResources.set("syncUSUPA", "");
                        LocalResources.set("CD_USUPA", "");
                        LocalResources.set("CD_AREA_QR_CODE", "");
                        LocalResources.set("CD_UNDOP_QR_CODE", "");
                        LocalResources.set("NM_AREA_QR_CODE", "");

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 0);
                        // Finishing the host after starting login leaves the login screen in its
                        // place.
                        close();
                    }
                }, getString(R.string.nao), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });

            }
        });

        ll.findViewById(R.id.btn_minha_conta).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The account dialog reads name and e-mail from Tracker.getUsupa(), so a user must
                // be loaded before it opens.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_minha_conta, null);
                mBuilder.setView(mView);

                TextView txtTitulo = (TextView) mView.findViewById(R.id.dlg_txt_tit_confirm);
                txtTitulo.setText(getString(R.string.minha_conta));

                TextView txtNome = (TextView) mView.findViewById(R.id.txtNomeBody);
                txtNome.setText(Tracker.getUsupa().getNM_USUPA());

                TextView txtEmail = (TextView) mView.findViewById(R.id.txtEmailBody);
                txtEmail.setText(Tracker.getUsupa().getNM_USUPA_EMAIL());

                mBuilder.setCancelable(true);
                mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });

                mBuilder.show();
            }
        });

        ImageView imgLogo = (ImageView) ll.findViewById(R.id.btn_logo);
        // The logo comes from Tracker.getCliente(), which must already be set when this view is
        // built.
        imgLogo.setImageBitmap(Tracker.getCliente().getImageAsBitmap());

        return ll;
    }

    private void close()
    {
        getActivity().finish();
    }

    /**
     * Counts pending protocols through getCountSyncProto and writes the number into the counter
     * view. A call before onCreateView finds ll null, fails inside the try and is only logged; the
     * DAO is closed either way.
     */
    public void atualizarContadorSync()
    {
        DAOPROTO daoProto = new DAOPROTO();
        try
        {
            TextView b = (TextView) ll.findViewById(R.id.btn_sync_count);
            b.setText(String.valueOf(daoProto.getCountSyncProto()));
        }
        catch (Exception e)
        {
            Log.e("MenuFragmento", "AtualizarContadorSync", e);
        }
        finally
        {
            daoProto.close();
        }
    }
}
