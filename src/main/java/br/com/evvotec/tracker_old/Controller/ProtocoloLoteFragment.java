/*
 * Runs a batch protocol step: the user picks an action in a spinner, ticks protocols in a list,
 * then moves on to AndamentoActivity with the chosen protocols. The action spinner's listener sets
 * the one-letter type and either loads the protocol list at once or, for delivery, shows a search
 * box that opens a user-picking dialog. setUSUPA takes the chosen user and loads the list.
 * protoLoteARR is handed to every list adapter built here, and the forward menu action reads that
 * same list to build the intent. The view fields are bound in onCreateView and must exist before
 * any listener or setUSUPA runs.
 */
package br.com.evvotec.tracker_old.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Adapter.ItemListPROTO;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.DAL.DAO.DAOUSUPA;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Constantes;
import br.com.evvotec.tracker_old.Util.DialogBuilder;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;

public class ProtocoloLoteFragment extends Fragment implements ItemListPROTO.CallSelectedItem {
    private View view;
    private TextView txtwTitle, edtxUsupa;
    private LinearLayout searchbox;
    private MaterialSpinner spnrOpcao;
    private ArrayAdapter<USUPA> usupaArrayAdapter;
    private ArrayAdapter<String> opcaoArrayAdapter;
    private RecyclerView ltvwPROTO;
    private ItemListPROTO itemListPROTO;
    /**
     * User code sent as the CD_USUPA extra; stays 0 until setUSUPA records a user, and goes back
     * to 0 on every action change.
     */
    private int lCD_USUPA;
    /**
     * Action code sent as the TIPO extra: "T", "D" or "E" by the spinner choice, and empty until
     * one is chosen.
     */
    String lTipo;
    /**
     * Batch selection, passed to each new adapter and read by the forward action, so both must
     * hold the same instance; it is replaced on every action change so ticks made under an earlier
     * action are not sent.
     */
    ArrayList<PROTO> protoLoteARR;
    private ProtocoloLoteFragment that;
    private USUPA USUPA;
    private ArrayList<USUPA> usupaARR;

    @Override
    public void callItemPressed(PROTO protoItem) {
    }

    AdapterView.OnItemSelectedListener spnrOpcaoSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Acts only when the selection is one of the String labels from opcaoArrayAdapter.
            if (adapterView.getSelectedItem() instanceof String) {
                // The list and search box stay hidden until the new action has loaded its data.
                searchbox.setVisibility(View.GONE);
                txtwTitle.setVisibility(View.GONE);
                ltvwPROTO.setVisibility(View.GONE);
                protoLoteARR = new ArrayList<>();
                lCD_USUPA = 0;

                // Actions are matched against the same localized strings that fill the spinner, so
                // the labels here and in onCreateView must stay in step.
                if (adapterView.getItemAtPosition(position).equals(getString(R.string.encam_transp))) {
                    lTipo = "T";
                    // Transport and return show all protocols at once, with an empty user
                    // argument.
                    printListProto("");
                }
                else if (adapterView.getItemAtPosition(position).equals(getString(R.string.devolver))) {
                    lTipo = "D";
                    printListProto("");
                }
                else if (adapterView.getItemAtPosition(position).equals(getString(R.string.entregar))) {
                    lTipo = "E";

                    // Delivery first loads responsible users into usupaARR and only shows the
                    // search box; the protocol list appears once setUSUPA runs.
                    DAOUSUPA daousupa = new DAOUSUPA();
                    usupaARR = new ArrayList<USUPA>();
                    daousupa.responsavelProto(usupaARR);

                    searchbox.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    AdapterView.OnItemSelectedListener spnrUsupaSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            if (adapterView.getSelectedItem() instanceof USUPA) {
                lCD_USUPA = ((USUPA) adapterView.getItemAtPosition(position)).getCD_USUPA();
                printListProto(String.valueOf(lCD_USUPA));
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.fragment_protocolo_lote, viewGroup, false);
        that = this;
        setHasOptionsMenu(true);

        // Keeps the fragment instance across configuration changes, but onCreateView still runs
        // again and the lines below reset action, selection and user.
        setRetainInstance(true);

        lTipo = "";
        protoLoteARR = new ArrayList<>();
        lCD_USUPA = 0;

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.protocolo_lote));

        txtwTitle = (TextView) view.findViewById(R.id.txtwTitle);

        searchbox = (LinearLayout) view.findViewById(R.id.searchbox);

        edtxUsupa = (TextView) view.findViewById(R.id.edtxUsupaDestnLote);
        ltvwPROTO = (RecyclerView) view.findViewById(R.id.rcvwContainer);

        // Both the search box and the user field open the user selection dialog
        View.OnClickListener onClickFields = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListagemUsuarioDialog usupaDialog = new ListagemUsuarioDialog();
                // Passes this fragment through `that`, because inside the anonymous listener
                // `this` is the listener.
                usupaDialog.setMain(that);
                usupaDialog.show(getFragmentManager(), "NoticeDialogFragment");
            }
        };

        searchbox.setOnClickListener(onClickFields);
        edtxUsupa.setOnClickListener(onClickFields);

        spnrOpcao = (MaterialSpinner) view.findViewById(R.id.spnrOpcao);

        // This order is the order of the spinner entries.
        String[] opcaoArreyList = {
                getString(R.string.encam_transp),
                getString(R.string.devolver),
                getString(R.string.entregar)
        };
        opcaoArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, opcaoArreyList);
        opcaoArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        // The listener is attached before the adapter, so selection events after setAdapter reach
        // spnrOpcaoSelected.
        spnrOpcao.setOnItemSelectedListener(spnrOpcaoSelected);
        spnrOpcao.setAdapter(opcaoArrayAdapter);

        return view;
    }

    /**
     * Loads protocols through DAOPROTO.refresh into a fresh list and shows them in a new
     * batch-mode adapter. If refresh throws, the error is logged and whatever was filled, possibly
     * nothing, is shown; the DAO is closed either way.
     */
    public void printListProto(String CD_USUPA) {
        ArrayList<PROTO> protoARR = new ArrayList<PROTO>();

        DAOPROTO daoPROTO = new DAOPROTO();
        try {
            daoPROTO.refresh(protoARR, "", true, CD_USUPA);
        }
        catch (Exception e) {
            Log.e("printListProto", "refresh", e);
        }
        finally {
            daoPROTO.close();
        }

        itemListPROTO = new ItemListPROTO(Tracker.getAppContext(), protoARR);
        itemListPROTO.setLote(true);
        // Shares the selection list with the adapter so the forward action sees the protocols
        // ticked there.
        itemListPROTO.setProtoLoteArr(protoLoteARR);
        ltvwPROTO.setAdapter(itemListPROTO);
        ltvwPROTO.setItemAnimator(new DefaultItemAnimator());
        ltvwPROTO.setLayoutManager(new LinearLayoutManager(getContext()));

        ltvwPROTO.setVisibility(View.VISIBLE);
        txtwTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any entries already in the menu so only menu_default remains.
        menu.clear();
        inflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // getItem takes a position, so Constantes.ACTION_FORWARD must be the index of the forward
        // item within menu_default.
        menu.getItem(Constantes.ACTION_FORWARD).setVisible(true);
        menu.getItem(Constantes.ACTION_FORWARD).setOnMenuItemClickListener(avancar);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Stores the chosen user, shows the name and records its code for the intent, then reloads the
     * list with an empty user argument.
     */
    public void setUSUPA(USUPA usupa) {
        USUPA = usupa;
        edtxUsupa.setText(USUPA.getNM_USUPA());
        lCD_USUPA = USUPA.getCD_USUPA();
        printListProto("");
    }

    private MenuItem.OnMenuItemClickListener avancar = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // With nothing selected only an alert is shown and no screen opens.
            if (protoLoteARR.size() == 0) {
                DialogBuilder.showAlertDialog(
                        getContext(),
                        getActivity().getString(R.string.campo_obrigatorio),
                        "Selecione ao menos um protocolo!"
                );
            }
            else {
                Intent andamentoForm = new Intent(getContext(), AndamentoActivity.class);

                andamentoForm.putExtra("TIPO", lTipo);
                andamentoForm.putExtra("CD_PROTO", "");
                andamentoForm.putExtra("CD_USUPA", lCD_USUPA);

                // Protocol codes go out as strings; codes 12 and 40 become ["12", "40"] under the
                // protoLoteArr extra.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < protoLoteARR.size(); i++){
                    list.add(String.valueOf(protoLoteARR.get(i).getCD_PROTO()));
                }

                andamentoForm.putStringArrayListExtra("protoLoteArr", list);

                // Started from the activity with request code 0, so the result reaches the
                // activity's onActivityResult, not this fragment.
                getActivity().startActivityForResult(andamentoForm, 0);
            }
            // Returning false leaves the click unconsumed, so normal menu handling still runs.
            return false;
        }
    };
}
