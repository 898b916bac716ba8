package br.com.evvotec.tracker_old.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter utilizado nas listas de protocolos existentes.
 */
public class ItemListPROTO extends RecyclerView.Adapter<ItemListPROTO.PROTOViewHolder> implements Filterable {

    /**
     * Stays null until setOnItemClick is called; a tap on a row outside lote mode will throw
     * inside the listener if it was never set.
     */
    private CallSelectedItem callSelectedItem;
    private Context context;
    /**
     * itens holds every PROTO the adapter was given; filteredItens is what the list actually
     * shows, and every position below indexes filteredItens.
     */
    private ArrayList<PROTO> itens, filteredItens;
    private boolean isLote;
    /**
     * Must be set through setProtoLoteArr before a checkbox is tapped in lote mode, since the
     * click listener adds to and removes from it directly.
     */
    private ArrayList<PROTO> protoLoteArr;

    /**
     * Método para saber se está em ação de lote ou não.
     * @return boolean
     */
    public boolean isLote() {
        return isLote;
    }

    /**
     * Método usado para informar que a ação é de lote ou não.
     * @param lote está em ação de lote ou não
     */
    public void setLote(boolean lote) {
        isLote = lote;
    }

    /**
     * Método para obter o arraylist com objetos PROTO.
     * @return ArrayList<PROTO>
     */
    public ArrayList<PROTO> getProtoLoteArr() {
        return protoLoteArr;
    }

    /**
     * Método usado para setar um arraylist de objetos PROTO.
     * @param protoLoteArr arraylist com objetos PROTO usados no lote
     */
    public void setProtoLoteArr(ArrayList<PROTO> protoLoteArr) {
        this.protoLoteArr = protoLoteArr;
    }



    /**
     * Construtor da classe
     *
     * @param context     contexto
     * @param itens a lista de informações
     */
    public ItemListPROTO(Context context, ArrayList<PROTO> itens) {
        this.context = context;
        this.itens = itens;
        // A separate copy, so clearing filteredItens during filtering never empties itens.
        this.filteredItens = new ArrayList<>(itens);
    }

    /**
     * Método que adiciona um objeto PROTO ao adapter.
     * @param itenPROTO o objeto a ser inserido
     */
    public void addIten(PROTO itenPROTO) {
        itens.add(itenPROTO);
        filteredItens.add(itenPROTO);
        // itens.size() is already one past the new item's index here; the full
        // notifyDataSetChanged that follows refreshes the whole list anyway.
        this.notifyItemInserted(itens.size());
        notifyDataSetChanged();
    }

    /**
     * Método onCreateViewHolder, onde é inflado o layout do item (xml) utilizado para preencher a lista recycleview com informações.
     * @param parent viewGroup
     * @param viewType int
     * @return PROTOViewHolder
     */
    @Override
    public PROTOViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_recycle_view, parent, false);
        return new PROTOViewHolder(view);
    }

    /**
     * Método onBindViewHolder, que é executado sobre cada objeto do adapter.
     *
     * @param holder PROTOViewHolder
     * @param position      posição do objeto
     */
    @Override
    public void onBindViewHolder(PROTOViewHolder holder, int position) {
        try {
            final PROTO currentItem = filteredItens.get(position);

            if (currentItem != null) {

                // The code is padded to 13 digits, and "I" marks the destination as internal; any
                // other value is shown as external.
                holder.txvwNome.setText("#" + Util.padZeroes(13, currentItem.getCD_PROTO()) +
                        (currentItem.getID_PROTO_DESTM().equals("I") ? " - Interno" : " - Externo"));
                holder.txvwOrigem.setText("Origem: " + currentItem.getNM_USUPA_ORIGM());

                // An empty or null destination name hides the line instead of showing "Destino: "
                // with nothing after it.
                if (Util.verifyNull(currentItem.getNM_USUPA_DESTM()).equals("")) {
                    holder.txvwDestino.setVisibility(View.GONE);
                } else {
                    holder.txvwDestino.setVisibility(View.VISIBLE);
                    holder.txvwDestino.setText("Destino: " + currentItem.getNM_USUPA_DESTM());
                }

                // Rows are recycled, so visibility is set in both branches; otherwise a hidden
                // line from an earlier row would stay hidden here.
                if (currentItem.getDT_PROTO_REG() == null) {
                    holder.txvwData.setVisibility(View.GONE);
                } else {
                    holder.txvwData.setVisibility(View.VISIBLE);
                    holder.txvwData.setText(Util.formatDate(currentItem.getDT_PROTO_REG(), "dd/MM/yyyy HH:mm"));
                }

                if (isLote) {
                    // A holder bound outside lote mode keeps its row listener; ticking is done
                    // on the checkbox alone here.
                    holder.itemView.setOnClickListener(null);
                    holder.ckbxRecycle.setVisibility(View.VISIBLE);
                    // The checked state comes from the PROTO itself, so a recycled checkbox shows
                    // this item's selection and not the previous row's.
                    holder.ckbxRecycle.setChecked(currentItem.isSelected());
                    holder.llRecycle.setPadding(60, 0, 0, 0);
                    holder.ckbxRecycle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View viewCheckBox) {
                            currentItem.setSelected(((CheckBox) viewCheckBox).isChecked());

                            if (!currentItem.isSelected()) {

                                // On uncheck, the entry is matched by CD_PROTO and not by
                                // reference, and only the first match is removed; if the same code
                                // was added twice, one copy stays.
                                for (int i = 0; i < protoLoteArr.size(); i++) {
                                    PROTO proto = protoLoteArr.get(i);

                                    if (proto.getCD_PROTO() == currentItem.getCD_PROTO()) {
                                        protoLoteArr.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                // Checking adds with no duplicate test, so the list only stays
                                // free of duplicates while isSelected and the checkbox agree.
                                protoLoteArr.add(currentItem);
                            }
                        }
                    });
                } else {
                    // Outside lote mode the checkbox, the 60px left padding and the margins from
                    // lote mode are reset.
                    holder.ckbxRecycle.setVisibility(View.GONE);
                    holder.llRecycle.setPadding(0, 0, 0, 0);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.llRecycle.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, 0);
                    holder.llRecycle.setLayoutParams(marginLayoutParams);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callSelectedItem.callItemPressed(currentItem);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while binding is only logged, so a row can be left partly filled with
            // values from a recycled holder.
            Log.e("ItemListRequerente", "onBindViewHolder", e);
        }
    }

    /**
     * Método para obter o tamanho da lista de informações.
     * @return tamanho da lista
     */
    @Override
    public int getItemCount() {
        return filteredItens.size();
    }

    /**
     * Método que define o callback da interface CallSelectedItem.
     * Serve para retornar o objeto selecionado na lista de informações.
     * @param callSelectedItem interface CallSelectedItem
     */
    public void setOnItemClick(CallSelectedItem callSelectedItem) {
        this.callSelectedItem = callSelectedItem;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over a snapshot of itens; items added after that are not
        // seen by that filter.
        return new ProtocoloFilter(this, itens);
    }

    /**
     * Classe que representa o filtro de cada objeto.
     */
    private static class ProtocoloFilter extends Filter {

        private final ItemListPROTO adapter;
        private final List<PROTO> originalList;
        private final List<PROTO> filteredList;

        /**
         * Construtor da classe que são passados o adapter e a lista de informações.
         * @param adapter ItemListPROTO
         * @param originalList arraylist de objetos PROTO
         */
        private ProtocoloFilter(ItemListPROTO adapter, ArrayList<PROTO> originalList) {

            this.adapter = adapter;
            // A copy is taken at construction, so later changes to the adapter's itens do not
            // reach this filter.
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        /**
         * Método usado para executar a filtragem na pesquisa informada.
         * @param constraint caracter (ou não) usado na pesquisa
         * @return FilterResults
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            filteredList.clear();

            final FilterResults filterResults = new FilterResults();

            // An empty query gives the whole snapshot back; any non-empty query gives an empty
            // result, because nothing is added in the else branch.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                final String filterPattern = constraint.toString().toLowerCase().trim();
            }

            // filteredList is reused across calls and is also handed out as the result, so running
            // filters back to back shares the same list.
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
        }

        /**
         * Método que atualiza a lista do adapter com o resultado da filtragem.
         * @param constraint constraint
         * @param filterResults filterResults
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {

            // This runs on the UI thread and replaces the contents of filteredItens in place, so
            // the reference taken in the constructor stays valid.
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
         * Método usado na interface para capturar ação de um objeto PROTO.
         * @param proto objeto passado para a interface
         */
        void callItemPressed(PROTO proto);
    }

    /**
     * Classe que representa os componentes do layout padrão usado em ItemListPROTO.
     */
    public class PROTOViewHolder extends RecyclerView.ViewHolder {

        TextView txvwNome, txvwOrigem, txvwDestino, txvwData;
        LinearLayout llRecycle;
        CheckBox ckbxRecycle;

        /**
         * Construtor da classe que é passado um view do PROTOViewHolder.
         * @param view view
         */
        public PROTOViewHolder(View view) {

            super(view);

            ckbxRecycle = view.findViewById(R.id.ckbxRecycle);
            llRecycle = view.findViewById(R.id.llRecycle);
            txvwNome = view.findViewById(R.id.txvwTitle);
            txvwOrigem = view.findViewById(R.id.txvwLine1);
            txvwDestino = view.findViewById(R.id.txvwLine2);
            txvwData = view.findViewById(R.id.txvwLine3);
        }
    }
}
