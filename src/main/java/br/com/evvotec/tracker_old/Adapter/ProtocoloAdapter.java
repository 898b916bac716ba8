package br.com.evvotec.tracker_old.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.ProtocoloFragment;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter que exibe as informações do protocolo na tela.
 */
public class ProtocoloAdapter extends RecyclerView.Adapter<ProtocoloAdapter.PROTOViewHolder> implements Filterable {

    /**
     * Stays null unless setOnItemClick is called; tapping the anomaly view throws without it.
     */
    private CallSelectedItem callSelectedItem;
    private Context context;
    /**
     * itens holds the protocol the adapter was given; filteredItens is what the list shows.
     */
    private ArrayList<PROTO> itens, filteredItens;
    private ANDPR andpr;
    /**
     * Keeps only the view inflated last, so getView returns that one and not one tied to a
     * particular position.
     */
    private View view;
    /**
     * These buttons are set inside the holder constructor, so they are still null when the holder
     * is created and only hold values after it.
     */
    private ImageButton imgbCamera, imgbFolder;

    private ProtocoloFragment frag;

    /**
     * Método usado para setar um objeto ANDPR para o adapter.
     * @param andpr O objeto ANDPR que foi selecionado/utilizado
     */
    public void setANDPR(ANDPR andpr) {
        this.andpr = andpr;
    }

    /**
     * Construtor da classe que é passado um objeto PROTO a ser exibido e o ProtocoloFragment que o utiliza.
     *
     * @param context contexto
     * @param proto   o objeto PROTO
     * @param frg o ProtocoloFragment
     */
    public ProtocoloAdapter(Context context, PROTO proto, ProtocoloFragment frg) {
        this.context = context;

        // This adapter always shows exactly one protocol: the one given here.
        this.filteredItens = new ArrayList<>();
        this.filteredItens.add(proto);
        // A separate copy, so clearing filteredItens during filtering never empties itens.
        this.itens = new ArrayList<>(filteredItens);

        this.frag = frg;
    }

    /**
     * Método onCreateViewHolder, onde é inflado o layout do protocolo (xml) utilizado para preencher a lista recycleview com informações.
     *
     * @param parent   viewGroup
     * @param viewType int
     * @return PROTOViewHolder
     */
    @Override
    public PROTOViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.fragment_protocolo, parent, false);

        PROTOViewHolder holder = new PROTOViewHolder(view);

        // Must follow the holder creation: the holder constructor is what sets imgbCamera and
        // imgbFolder before printAnexos receives them.
        frag.atualizarContador(view);
        frag.printAnexos(imgbCamera, imgbFolder, view);

        return holder;
    }

    public View getView() {
        return this.view;
    }

    /**
     * Método onBindViewHolder, que é executado sobre cada objeto do adapter.
     *
     * @param holder   PROTOViewHolder
     * @param position posição do objeto
     */
    @Override
    public void onBindViewHolder(PROTOViewHolder holder, int position) {
        try {

            final PROTO proto = filteredItens.get(position);

            if (proto != null) {

                holder.txvwCodTitle.setText(context.getString(R.string.codigo));
                holder.txvwCodBody.setText(Util.padZeroes(13, proto.getCD_PROTO()));

                holder.txvwCodExtTitle.setText(context.getString(R.string.codigo_externo));
                holder.txvwCodExtBody.setText(Util.verifyNull(proto.getCD_PROTO_EXT(), "---"));

                holder.txvwDataTitle.setText(context.getString(R.string.data));

                // A missing registration date shows "---" and the QR code message. The message is
                // never hidden again, so that is only correct while the single item is never
                // rebound.
                if (proto.getDT_PROTO_REG() == null) {
                    holder.txvwDataBody.setText("---");
                    holder.txvwMsgProtoQRCode.setVisibility(View.VISIBLE);
                } else {
                    holder.txvwDataBody.setText(Util.formatDate(proto.getDT_PROTO_REG(), "dd/MM/yyyy HH:mm"));
                }

                // With no ANDPR set, the status lines are left as the layout has them. Status
                // codes 3, 6 and 5 have text; any other code hides both lines.
                if (andpr != null) {

                    if (andpr.getCD_STPRT().equals(DAOANDPR.Status.POSTADO)) {
                        holder.txvwStatusTitle.setText(context.getString(R.string.status));
                        holder.txvwStatusBody.setText("Encaminhado para transportadora");
                    } else if (andpr.getCD_STPRT().equals(DAOANDPR.Status.DEVOLVIDO)) {
                        holder.txvwStatusTitle.setText(context.getString(R.string.status));
                        holder.txvwStatusBody.setText("Devolvido");
                    } else if (andpr.getCD_STPRT().equals(DAOANDPR.Status.ENTREGUE)) {
                        holder.txvwStatusTitle.setText(context.getString(R.string.status));
                        holder.txvwStatusBody.setText("Entregue");
                    } else {
                        holder.txvwStatusTitle.setVisibility(View.GONE);
                        holder.txvwStatusBody.setVisibility(View.GONE);
                    }
                }

                holder.txvwOrigemTitle.setText(context.getString(R.string.origem));
                // Origin is unit, area and user joined by " - ", and each nested object must be
                // non-null; a null one throws, and the catch below leaves the rest of the fields
                // blank.
                holder.txvwOrigemBody.setText(proto.getAREA_ORIGM().getUNDOP().getNM_UNDOP() +
                        " - " + proto.getAREA_ORIGM().getNM_AREA() + " - " + proto.getNM_USUPA_ORIGM());

                holder.txvwDestinoTitle.setText(context.getString(R.string.destino));
                // An internal destination shows unit, area and user; otherwise the external
                // destination name is shown. When the chosen text is null, "---" is shown instead.
                holder.txvwDestinoBody.setText(Util.verifyNull(proto.getID_PROTO_DESTM().equals("I") ? proto.getAREA_DESTM().getUNDOP().getNM_UNDOP() +
                        " - " + proto.getAREA_DESTM().getNM_AREA() + " - " + Util.verifyNull(proto.getNM_USUPA_DESTM()) :
                        proto.getNM_PROTO_DESTM_EXT(), "---"));

                holder.txvwTipoTitle.setText(context.getString(R.string.tipo));
                holder.txvwTipoBody.setText(proto.getTPPRO().getNM_TPPRO());

                holder.txvwTipoDestTitle.setText(context.getString(R.string.tipo_destino));
                // Here only "E" counts as external, unlike the "I" test above, so a value that is
                // neither is shown as internal.
                holder.txvwTipoDestBody.setText(proto.getID_PROTO_DESTM().equals("E") ? "Externo" : "Interno");

                holder.txvwLograTitle.setText(context.getString(R.string.logradouro));
                holder.txvwLograBody.setText(Util.verifyNull(proto.getNM_PROTO_LOGRA(), "---"));

                holder.txvwNoLograTitle.setText(context.getString(R.string.numero));
                holder.txvwNoLograBody.setText(Util.verifyNull(proto.getNO_PROTO_LOGRA(), "---"));

                holder.txvwCEPTitle.setText(context.getString(R.string.cep));
                holder.txvwCEPBody.setText(Util.verifyNull(proto.getNO_PROTO_CEP(), "---"));

                holder.txvwBairroTitle.setText(context.getString(R.string.bairro));
                holder.txvwBairroBody.setText(Util.verifyNull(proto.getNM_PROTO_ENDER(), "---"));

                holder.txvwDescTitle.setText(context.getString(R.string.descricao));
                holder.txvwDescBody.setText(Util.verifyNull(proto.getDS_PROTO_OBS(), "---"));

                // The external code is hidden only for internal destinations and is never made
                // visible again.
                if (proto.getID_PROTO_DESTM().equals("I")) {
                    holder.txvwCodExtTitle.setVisibility(View.GONE);
                    holder.txvwCodExtBody.setVisibility(View.GONE);
                }

                holder.fmltAnomalia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "AN" is the only action code this adapter ever sends.
                        callSelectedItem.callItemPressed(proto, "AN");
                    }
                });
            }
        } catch (Exception e) {
            Log.e("ItemListRequerente", "onBindViewHolder", e);
        }
    }

    /**
     * Método para obter o tamanho da lista de informações.
     *
     * @return tamanho da lista
     */
    @Override
    public int getItemCount() {
        return filteredItens.size();
    }

    /**
     * Método que define o callback da interface CallSelectedItem.
     * Serve para retornar o objeto selecionado na lista de informações.
     *
     * @param callSelectedItem interface CallSelectedItem
     */
    public void setOnItemClick(CallSelectedItem callSelectedItem) {
        this.callSelectedItem = callSelectedItem;
    }

    @Override
    public Filter getFilter() {
        // The snapshot is taken from itens, so an empty query brings the protocol back even after
        // an earlier query emptied filteredItens.
        return new ProtocoloFilter(this, itens);
    }

    /**
     * Classe que representa o filtro de cada objeto.
     */
    private static class ProtocoloFilter extends Filter {

        private final ProtocoloAdapter adapter;
        private final List<PROTO> originalList;
        private final List<PROTO> filteredList;

        /**
         * Construtor da classe que são passados o adapter e a lista de informações.
         *
         * @param adapter       ProtocoloAdapter
         * @param originalList arraylist de objetos PROTO
         */
        private ProtocoloFilter(ProtocoloAdapter adapter, ArrayList<PROTO> originalList) {

            this.adapter = adapter;
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        /**
         * Método usado para executar a filtragem na pesquisa informada.
         *
         * @param constraint caracter (ou não) usado na pesquisa
         * @return FilterResults
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            filteredList.clear();

            final FilterResults filterResults = new FilterResults();

            // An empty query brings back the one item; any non-empty query empties the list,
            // because nothing is added in the else branch.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                final String filterPattern = constraint.toString().toLowerCase().trim();
            }

            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
        }

        /**
         * Método que atualiza a lista do adapter com o resultado da filtragem.
         *
         * @param constraint    constraint
         * @param filterResults filterResults
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {

            adapter.filteredItens.clear();
            adapter.filteredItens.addAll((ArrayList) filterResults.values);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Interface de callback usada para capturar ação de um objeto da lista de informações.
     */
    public interface CallSelectedItem {
        /**
         * Método usado na interface para capturar ação de um objeto PROTO ("Anomalia" no caso).
         *
         * @param proto objeto passado para a interface
         * @param opc código da ação
         */
        void callItemPressed(PROTO proto, String opc);
    }

    /**
     * Classe que representa os componentes do layout padrão existente.
     */
    public class PROTOViewHolder extends RecyclerView.ViewHolder {

        TextView txvwMsgProtoQRCode, txvwCodTitle, txvwCodBody, txvwCodExtTitle, txvwCodExtBody, txvwDataTitle, txvwDataBody,
                txvwStatusTitle, txvwStatusBody, txvwOrigemTitle, txvwOrigemBody, txvwDestinoTitle, txvwDestinoBody,
                txvwTipoTitle, txvwTipoBody, txvwTipoDestTitle, txvwTipoDestBody, txvwLograTitle, txvwLograBody,
                txvwNoLograTitle, txvwNoLograBody, txvwCEPTitle, txvwCEPBody, txvwBairroTitle, txvwBairroBody,
                txvwDescTitle, txvwDescBody;

        private View fmltAnomalia;

        /**
         * Construtor da classe que é passado um view do PROTOViewHolder.
         *
         * @param view view
         */
        public PROTOViewHolder(View view) {

            super(view);

            txvwMsgProtoQRCode = view.findViewById(R.id.msgProtoQRCode);
            txvwCodTitle = view.findViewById(R.id.codTitle);
            txvwCodBody = view.findViewById(R.id.codBody);
            txvwCodExtTitle = view.findViewById(R.id.codExtTitle);
            txvwCodExtBody = view.findViewById(R.id.codExtBody);
            txvwDataTitle = view.findViewById(R.id.dataTitle);
            txvwDataBody = view.findViewById(R.id.dataBody);
            txvwStatusTitle = view.findViewById(R.id.statusTitle);
            txvwStatusBody = view.findViewById(R.id.statusBody);
            txvwOrigemTitle = view.findViewById(R.id.origemTitle);
            txvwOrigemBody = view.findViewById(R.id.origemBody);
            txvwDestinoTitle = view.findViewById(R.id.destinoTitle);
            txvwDestinoBody = view.findViewById(R.id.destinoBody);
            txvwTipoTitle = view.findViewById(R.id.tipoTitle);
            txvwTipoBody = view.findViewById(R.id.tipoBody);
            txvwTipoDestTitle = view.findViewById(R.id.tipoDestTitle);
            txvwTipoDestBody = view.findViewById(R.id.tipoDestBody);
            txvwLograTitle = view.findViewById(R.id.lograTitle);
            txvwLograBody = view.findViewById(R.id.lograBody);
            txvwNoLograTitle = view.findViewById(R.id.noLograTitle);
            txvwNoLograBody = view.findViewById(R.id.noLograBody);
            txvwCEPTitle = view.findViewById(R.id.cepTitle);
            txvwCEPBody = view.findViewById(R.id.cepBody);
            txvwBairroTitle = view.findViewById(R.id.bairroTitle);
            txvwBairroBody = view.findViewById(R.id.bairroBody);
            txvwDescTitle = view.findViewById(R.id.descTitle);
            txvwDescBody = view.findViewById(R.id.descBody);

            fmltAnomalia = view.findViewById(R.id.fmltAnomalia);

            // These lines assign the outer adapter's fields, not the holder's, so every new holder
            // overwrites them.
            imgbCamera = view.findViewById(R.id.imgbCamera);
            imgbFolder = view.findViewById(R.id.imgbFolder);
        }
    }
}
