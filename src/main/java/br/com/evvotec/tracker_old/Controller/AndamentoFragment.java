/*
 * The hosting code sets the type, the protocol or list of codes, and optionally a recipient code
 * through the setters before the view is built, since onCreateView reads them at once.
 * onCreateView fills the spinners from the lookup DAOs and shows only the fields the type uses.
 * The save menu item then validates, calls fluxo once per protocol and finishes the activity with
 * result 1. Picked photos reach the pager's adapter through onActivityResult, and a removal
 * rebuilds the pager through anexos.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.evvotec.tracker_old.Adapter.AnexoProtocoloAdapter;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOAREA;
import br.com.evvotec.tracker_old.DAL.DAO.DAOMTDEV;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.DAL.DAO.DAOTRANS;
import br.com.evvotec.tracker_old.DAL.DAO.DAOUSUPA;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.MTDEV;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.TRANS;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Constantes;
import br.com.evvotec.tracker_old.Util.DialogBuilder;

import java.util.ArrayList;

/**
 * Form that records a progress step ("T" to carrier, "D" returned, "E" delivered) through
 * DAOANDPR.fluxo, for one protocol or for each code of a batch. Photos are kept in the pager until
 * saved, when fluxo stores them for every protocol.
 */
public class AndamentoFragment extends ImagemFragment
{
    /**
     * Must be set before onCreateView, which calls tipo.equals for the title and for every field's
     * visibility; a value other than "T" or "D" gets the delivery title.
     */
    private String tipo;
    /**
     * Single-protocol mode: when non-null, salvar records the step for this protocol only and
     * protoArr is ignored.
     */
    private PROTO proto;
    /**
     * Batch mode: protocol codes, each loaded again through DAOPROTO when saving; must be non-null
     * whenever proto is null.
     */
    private ArrayList<String> protoArr;
    /**
     * When above 0, onCreateView loads this user and fills the recipient field with it.
     */
    private int CD_USUPA;
    /**
     * Chosen recipient; it stays null until setUSUPA runs, and a null value blocks saving for type
     * "E".
     */
    private USUPA USUPA;
    private Spinner spnrAreaOrigem, spnrAreaDestino, spnrTrans, spnrMtdev;
    private EditText edtxFrete, edtxObs, edtxUsupa;

    public void setTipo(String tipo)
    {
        this.tipo = tipo;
    }

    public void setPROTO(PROTO proto)
    {
        this.proto = proto;
    }

    public void setProtoArr(ArrayList<String> protoArr)
    {
        this.protoArr = protoArr;
    }

    public void setCD_USUPA(int CD_USUPA)
    {
        this.CD_USUPA = CD_USUPA;
    }

    /**
     * Called by ListagemUsuarioDialog with the chosen recipient.
     */
    public void setUSUPA(USUPA usupa)
    {
        // Writes into edtxUsupa, so it can only run after onCreateView has found that field.
        USUPA = usupa;
        edtxUsupa.setText(usupa.getNM_USUPA());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_andamento, container, false);
        setHasOptionsMenu(true);
        // The setters' values live only in plain fields, so retaining the instance keeps them
        // across a configuration change.
        setRetainInstance(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(tipo.equals("T") ? R.string.encam_transp : tipo.equals("D") ? R.string.devolver : R.string.entregar);

        ArrayList<AREA> areaOrigemARR = new ArrayList<>();
        ArrayList<AREA> areaDestinoARR = new ArrayList<>();
        ArrayList<TRANS> transARR = new ArrayList<>();
        ArrayList<MTDEV> mtdevARR = new ArrayList<>();
        DAOAREA daoarea = new DAOAREA();
        DAOTRANS daotrans = new DAOTRANS();
        DAOMTDEV daomtdev = new DAOMTDEV();
        try
        {
            // Origin areas are fetched for the logged-in user, destinations from the general area
            // query.
            daoarea.getAreas(areaOrigemARR, Tracker.getUsupa().getCD_USUPA(), 0, true);
            daoarea.refreshAll(areaDestinoARR, 0, 0, 0, 0, true);
            daotrans.getAll(transARR);
            daomtdev.getAll(mtdevARR);
        } catch (Exception ex)
        {
            Log.e("AndamentoFragment", "onCreateView", ex);
        } finally
        {
            // Each DAO is closed whether or not a query failed.
            daoarea.close();
            daotrans.close();
            daomtdev.close();
        }

        // Origin is always shown; destination for "T" and "D", carrier only for "T", return reason
        // only for "D".
        spnrAreaOrigem = spinner(view, R.id.spnrAreaOrigem, areaOrigemARR, true);
        spnrAreaDestino = spinner(view, R.id.spnrAreaDestino, areaDestinoARR, !tipo.equals("E"));
        spnrTrans = spinner(view, R.id.spnrTrans, transARR, tipo.equals("T"));
        spnrMtdev = spinner(view, R.id.spnrMtdev, mtdevARR, tipo.equals("D"));

        edtxFrete = (EditText) view.findViewById(R.id.edtxFrete);
        edtxFrete.setVisibility(tipo.equals("T") ? View.VISIBLE : View.GONE);
        edtxObs = (EditText) view.findViewById(R.id.edtxObs);
        edtxObs.setVisibility(tipo.equals("D") ? View.VISIBLE : View.GONE);

        // The recipient is chosen in ListagemUsuarioDialog; a batch may hand one over already.
        edtxUsupa = (EditText) view.findViewById(R.id.edtxUsupa);
        edtxUsupa.setVisibility(tipo.equals("E") ? View.VISIBLE : View.GONE);
        // Inside the listener, this is the anonymous class, so the fragment is captured here for
        // the dialog to call setUSUPA on.
        final AndamentoFragment that = this;
        edtxUsupa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ListagemUsuarioDialog usupaDialog = new ListagemUsuarioDialog();
                usupaDialog.setMain(that);
                usupaDialog.show(getFragmentManager(), "NoticeDialogFragment");
            }
        });
        // Runs after edtxUsupa is assigned above, because setUSUPA writes the loaded name into it;
        // a failed lookup only logs and leaves the field empty.
        if (CD_USUPA > 0)
        {
            DAOUSUPA daousupa = new DAOUSUPA();
            try
            {
                setUSUPA(daousupa.getById(CD_USUPA));
            } catch (Exception ex)
            {
                Log.e("AndamentoFragment", "CD_USUPA", ex);
            } finally
            {
                daousupa.close();
            }
        }

        view.findViewById(R.id.imgbCamera).setOnClickListener(onImgbCameraClick);
        view.findViewById(R.id.imgbFolder).setOnClickListener(onImgbFolderClick);
        viewPager = (ViewPager) view.findViewById(R.id.vwpgAnexos);
        // Creates the adapter with an empty list, so onActivityResult has one to add the first
        // photo to.
        anexos(new ArrayList<ANXPR>());

        return view;
    }

    /**
     * Hidden spinners still get their adapters, so getSelectedItem in salvar returns their first
     * item, or null when the list is empty, for every type.
     */
    private Spinner spinner(View view, int id, ArrayList<?> itens, boolean visible)
    {
        Spinner spinner = (Spinner) view.findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, itens));
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
        return spinner;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears what was already in the menu so the default menu is not inflated twice; only the
        // save item is then made visible and wired.
        menu.clear();
        inflater.inflate(R.menu.menu_default, menu);
        // ACTION_SAVE is used as a position in the inflated menu, not as an item id.
        menu.getItem(Constantes.ACTION_SAVE).setVisible(true);
        menu.getItem(Constantes.ACTION_SAVE).setOnMenuItemClickListener(salvar);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private MenuItem.OnMenuItemClickListener salvar = new MenuItem.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            AREA areaOrigem = (AREA) spnrAreaOrigem.getSelectedItem();
            AREA areaDestino = (AREA) spnrAreaDestino.getSelectedItem();
            TRANS trans = (TRANS) spnrTrans.getSelectedItem();
            MTDEV mtdev = (MTDEV) spnrMtdev.getSelectedItem();
            String frete = edtxFrete.getText().toString();
            String obs = edtxObs.getText().toString();

            // What each type needs follows the branches of DAOANDPR.fluxo.
            if (areaOrigem == null
                    || (tipo.equals("T") && (areaDestino == null || trans == null || frete.equals("")))
                    || (tipo.equals("D") && (areaDestino == null || mtdev == null || ("S".equals(mtdev.getID_MTDEV_DESCR_OBRIG()) && obs.equals(""))))
                    || (tipo.equals("E") && USUPA == null))
            {
                // Returning true consumes the click and leaves the form open for correction.
                DialogBuilder.showAlertDialog(getContext(), R.string.atencao, R.string.campo_obrigatorio);
                return true;
            }

            // The one list from the pager is handed to every fluxo call, along with the same
            // chosen values each time.
            ArrayList<ANXPR> anexos = anexoProtocoloadapter.getAnexoProtocolo();
            DAOANDPR daoandpr = new DAOANDPR();
            DAOPROTO daoproto = new DAOPROTO();
            try
            {
                if (proto != null)
                    daoandpr.fluxo(proto, tipo, areaOrigem, areaDestino, trans, mtdev, USUPA, frete, anexos, obs, 0);
                else
                    for (String cd_proto : protoArr)
                    {
                        // A fresh list per code; an empty result makes get(0) throw, which ends in
                        // the error alert below.
                        ArrayList<PROTO> protoList = new ArrayList<>();
                        daoproto.refresh(protoList, cd_proto);
                        daoandpr.fluxo(protoList.get(0), tipo, areaOrigem, areaDestino, trans, mtdev, USUPA, frete, anexos, obs, 0);
                    }
            } catch (Exception ex)
            {
                // Any failure, in loading a protocol or in fluxo, shows one error alert and keeps
                // the form open without setting a result.
                DialogBuilder.showAlertDialog(getContext(), R.string.erro, R.string.erro_protocolo);
                return true;
            } finally
            {
                daoandpr.close();
                daoproto.close();
            }

            // Result code 1 tells the calling screen that the step was saved;
            // ProtocoloLoteActivity finishes on it.
            getActivity().setResult(1);
            getActivity().finish();
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful camera or folder request becomes a photo; cancelled pickers and other
        // requests are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == CAMERA || requestCode == FROM_FOLDER))
        {
            try
            {
                // Stored by fluxo when saving. In a batch the photo's PROTO has code 0, so its
                // card skips the status lookup.
                ANXPR anxpr = anexo(requestCode, data);
                anxpr.setPROTO(proto != null ? proto : new PROTO());
                // The photo is tied to no anomaly, only to the protocol.
                anxpr.setANMPR(null);

                anexoProtocoloadapter.addIten(anxpr);
            } catch (Exception ex)
            {
                Log.e("AndamentoFragment", "onActivityResult", ex);
            }
        }
    }

    /**
     * The photo is not stored yet, so removing it only drops its page and rebuilds the pager. The
     * page goes at once, so the new adapter does not take up the removed page before it goes.
     */
    @Override
    public void refreshAdapter(ArrayList<ANXPR> anexopr, int position, ANXPR axp)
    {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(anexoProtocoloadapter.getFm().findFragmentByTag(anexoProtocoloadapter.getFragmentTag(position)))
                .commitNow();

        // Clears the old page views before anexos builds a new adapter on the same pager.
        viewPager.removeAllViews();
        anexos(anexopr);
    }

    public void anexos(ArrayList<ANXPR> anexoProtocolo)
    {
        // A new adapter each time, filled from the given list, so the pager's pages match that
        // list.
        anexoProtocoloadapter = new AnexoProtocoloAdapter(this, getFragmentManager());
        viewPager.removeAllViews();
        for (int i = 0; i < anexoProtocolo.size(); i++)
            anexoProtocoloadapter.addIten(anexoProtocolo.get(i));

        anexoProtocoloadapter.setPages(anexoProtocolo.size());

        viewPager.setAdapter(anexoProtocoloadapter);
        viewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so they are not recreated
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
    }
}
