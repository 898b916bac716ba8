package br.com.evvotec.tracker_old.Controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import br.com.evvotec.tracker_old.Adapter.AnexoAnomaliaAdapter;
import br.com.evvotec.tracker_old.Custom.CardLinearLayout;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANXPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOTPANO;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.TPANO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Constantes;
import br.com.evvotec.tracker_old.Util.DialogBuilder;

import java.util.ArrayList;

/**
 * Anomaly form: type, description and photos. An existing anomaly comes through setAnomalia, a
 * new one through the CD_PROTO argument. Photos are kept in the pager's list and stored with the
 * anomaly by DAOANMPR.insertOrUpdate when saved.
 */
public class AnomaliaFragment extends ImagemFragment {

    private AnexoAnomaliaAdapter anexoAnomaliaAdapter;

    private ANMPR anmpr;
    private Spinner spnrTipo;
    private EditText edtxDescricao;
    private View view;

    public void setAnomalia(ANMPR anmpr) {
        this.anmpr = anmpr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_anomalia, container, false);
        setHasOptionsMenu(true);
        // Keeps the anomaly given through setAnomalia across rotation.
        setRetainInstance(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.anomalia));

        if (anmpr == null) {
            anmpr = new ANMPR();
            // A new anomaly takes its protocol code from the arguments; getInt gives 0 if CD_PROTO
            // is absent.
            anmpr.setCD_PROTO_AUX(String.valueOf(getArguments().getInt("CD_PROTO")));
        } else {
            // An existing anomaly must carry its PROTO, or this throws.
            anmpr.setCD_PROTO_AUX(String.valueOf(anmpr.getPROTO().getCD_PROTO()));
        }

        ArrayList<TPANO> tpanoARR = new ArrayList<>();
        DAOTPANO daotpano = new DAOTPANO();
        try {
            // If loading fails, the spinner is empty and saving is refused because no type is
            // selected.
            daotpano.getAll(tpanoARR);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            daotpano.close();
        }

        spnrTipo = (Spinner) view.findViewById(R.id.spnrTipo);
        ArrayAdapter<TPANO> tpanoArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, tpanoARR);
        tpanoArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spnrTipo.setAdapter(tpanoArrayAdapter);

        edtxDescricao = (EditText) view.findViewById(R.id.edtxDescricao);

        // Only a stored anomaly, with a key above 0, is filled in. The type is matched by code,
        // and with no match the first type stays selected.
        if (anmpr.getPK_ANMPR_MBILE() > 0) {
            for (int i = 0; i < tpanoARR.size(); i++)
                if (tpanoARR.get(i).getCD_TPANO() == anmpr.getTPANO().getCD_TPANO())
                    spnrTipo.setSelection(i);
            edtxDescricao.setText(anmpr.getDS_ANMPR());
        }

        ((ImageButton) view.findViewById(R.id.imgbCamera)).setOnClickListener(onImgbCameraClick);
        ((ImageButton) view.findViewById(R.id.imgbFolder)).setOnClickListener(onImgbFolderClick);
        // null loads the photos already stored for this anomaly.
        anexos(null);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Done on every menu preparation, not only when the menu is created. getItem takes a
        // position, so ACTION_SAVE must match the order in menu_default.
        menu.getItem(Constantes.ACTION_SAVE).setVisible(true);
        menu.getItem(Constantes.ACTION_SAVE).setOnMenuItemClickListener(salvar);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Type and description are required. A new anomaly goes back with its key to be appended to
     * the list; an edited one with UPD_LIST "N" so the list reloads.
     */
    private MenuItem.OnMenuItemClickListener salvar = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (spnrTipo.getSelectedItem() == null || edtxDescricao.getText().toString().trim().isEmpty()) {
                DialogBuilder.showAlertDialog(getContext(), getString(R.string.campo_obrigatorio), getString(R.string.msg_anomalia_campos));
                return true;
            }

            anmpr.setCD_TPANO_AUX(String.valueOf(((TPANO) spnrTipo.getSelectedItem()).getCD_TPANO()));
            anmpr.setDS_ANMPR(edtxDescricao.getText().toString());

            // Stays 0 only if insertOrUpdate returns 0. An exception from insertOrUpdate goes on
            // to the caller; the finally only closes the DAO.
            int pk_anmpr = 0;
            DAOANMPR daoanmpr = new DAOANMPR();
            try {
                pk_anmpr = daoanmpr.insertOrUpdate(anmpr, anexoAnomaliaAdapter.getAnexoAnomalia());
            } finally {
                daoanmpr.close();
            }

            Intent returnIntent = new Intent();
            // The branch reads anmpr's key after insertOrUpdate has run; pk_anmpr is the key it
            // returned.
            if (anmpr.getPK_ANMPR_MBILE() == 0) {
                returnIntent.putExtra("UPD_LIST", "S");
                returnIntent.putExtra("PK_ANMPR_MBILE", pk_anmpr);
            } else {
                returnIntent.putExtra("UPD_LIST", "N");
            }
            getActivity().setResult(1, returnIntent);
            getActivity().finish();
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && (requestCode == CAMERA || requestCode == FROM_FOLDER)) {
            try {
                // Only paged here; the photos are stored with the anomaly when it is saved.
                anexoAnomaliaAdapter.addIten(anexo(requestCode, data));
            } catch (Exception ex) {
                Log.e("AnomaliaFragment", "onActivityResult", ex);
            }
        }
    }

    /**
     * Called by the adapter after a photo was taken out of its list: removes the page fragment by
     * tag and rebuilds the pager from that list. The removal runs at once, so the new adapter
     * does not take up the removed page before it goes.
     */
    public void refreshAdapter(ArrayList<ANXPR> anexos, int position) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(anexoAnomaliaAdapter.getFm().findFragmentByTag(anexoAnomaliaAdapter.getFragmentTag(position)))
                .commitNow();

        viewPager.removeAllViews();
        anexos(anexos);
    }

    /** The photo is not stored until the anomaly is saved, so this is the same removal. */
    @Override
    public void refreshAdapter(ArrayList<ANXPR> anexos, int position, ANXPR removed) {
        refreshAdapter(anexos, position);
    }

    /**
     * A null list loads the photos stored for this anomaly; a non-null list is shown as given.
     */
    public void anexos(ArrayList<ANXPR> anexoAnomalia) {
        anexoAnomaliaAdapter = new AnexoAnomaliaAdapter(this, getFragmentManager());
        // The pager is looked up on the first call only; rebuilds reuse it.
        if (viewPager == null)
            viewPager = (ViewPager) view.findViewById(R.id.vwpgAnexos);

        ArrayList<ANXPR> anxprARR = anexoAnomalia;
        if (anxprARR == null) {
            anxprARR = new ArrayList<>();
            if (anmpr.getPK_ANMPR_MBILE() > 0) {
                DAOANXPR daoanxpr = new DAOANXPR();
                try {
                    // The key is an int, so the filter is a number compared to CD_ANMPR.
                    daoanxpr.getWhere(anxprARR, "CD_ANMPR = " + anmpr.getPK_ANMPR_MBILE());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    daoanxpr.close();
                }
            }
        }
        for (ANXPR anxpr : anxprARR)
            anexoAnomaliaAdapter.addIten(anxpr);
        anexoAnomaliaAdapter.setPages(anxprARR.size());

        viewPager.setAdapter(anexoAnomaliaAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(3);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Integer division comes before doubling. For a width of 1080: (1080 - 50) / 4 = 257, then
        // 257 * 2 = 514.
        int pageWidth = (displaymetrics.widthPixels - 50) / 4 * 2;
        // The negative margin pulls neighbouring pages under the current one.
        viewPager.setPageMargin(-pageWidth);

        // anexos runs again on each rebuild, so the old listener is cleared first or they would
        // pile up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With no photos there are no cards to scale.
                if (anexoAnomaliaAdapter.getAnexoAnomalia().size() == 0)
                    return;
                // The current card shrinks from 1.0 to 0.7 while the next one grows.
                if (positionOffset >= 0f && positionOffset <= 1f) {
                    CardLinearLayout cur = anexoAnomaliaAdapter.getRootView(position);
                    // At offset 0.5 both the current and the next card are at 0.85.
                    cur.setScaleBoth(1 - 0.3f * positionOffset);
                    // The last page has no next card.
                    if (position < anexoAnomaliaAdapter.PAGES - 1) {
                        CardLinearLayout next = anexoAnomaliaAdapter.getRootView(position + 1);
                        next.setScaleBoth(0.7f + 0.3f * positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
