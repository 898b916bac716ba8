package br.com.evvotec.tracker_old.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.evvotec.tracker_old.DAL.DAO.DAOUSUPA;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter utilizado nas listas de usuários de protocolos existentes.
 */
public class ItemListUSUPA extends RecyclerView.Adapter<ItemListUSUPA.USUPAViewHolder> implements Filterable {

    /**
     * Stays null until setOnItemClick is called; a row tap before that throws, and the exception
     * goes to the framework, not to the catch in onBindViewHolder.
     */
    private CallSelectedItem callSelectedItem;
    private Context context;
    private ArrayList<USUPA> filteredItens;
    private ArrayList<USUPA> itens;

    /**
     * Construtor da classe
     *
     * @param context     contexto
     * @param itens A lista de informações
     */
    public ItemListUSUPA(Context context, ArrayList<USUPA> itens) {

        this.context = context;

        this.itens = itens;

        this.filteredItens = new ArrayList<>(itens);

        // Starts a search with an empty text right after construction; when the filter finishes,
        // its database result replaces the copy of itens set on the line above.
        getFilter().filter("");
    }

    /**
     * Método que adiciona um objeto USUPA.
     * @param itenUSUPA o objeto a ser inserido
     */
    public void addIten(USUPA itenUSUPA) {
        itens.add(itenUSUPA);
        filteredItens.add(itenUSUPA);
        notifyDataSetChanged();
    }

    /**
     * Método onCreateViewHolder, onde é inflado o layout do item (xml) utilizado para preencher a lista recycleview com informações.
     * @param parent viewGroup
     * @param viewType int
     * @return USUPAViewHolder
     */
    @Override
    public USUPAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_recycle_view, parent, false);
        return new USUPAViewHolder(view);
    }

    /**
     * Método onBindViewHolder, que é executado sobre cada objeto do adapter.
     * @param holder USUPAViewHolder
     * @param position      posição do objeto
     */
    @Override
    public void onBindViewHolder(USUPAViewHolder holder, int position) {

        try {

            final USUPA currentItem = filteredItens.get(position);

            if (currentItem != null) {

                holder.txvwTitle.setText(currentItem.getNM_USUPA());

                // The shared row layout has three extra lines; this list only shows the title, so
                // the lines are hidden on every bind.
                holder.txvwLine1.setVisibility(View.GONE);
                holder.txvwLine2.setVisibility(View.GONE);
                holder.txvwLine3.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSelectedItem.callItemPressed(currentItem);
                    }
                });
            }
        } catch (Exception e) {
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
     * Método usado para limpar e atualizar a lista com uma nova list de objetos.
     * @param newList arraylist com objetos
     */
    public void refresh(ArrayList<USUPA> newList) {
        // Only the visible list is replaced; itens is left as is, so later filters are built over
        // the old itens.
        filteredItens.clear();
        filteredItens.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Método que retorna um objeto na lista passando a sua posição.
     * @param position int
     * @return objeto USUPA
     */
    public USUPA getItem(int position) {
        return filteredItens.get(position);
    }

    /**
     * Método que remove um objeto pelo número de sua posição.
     * @param position int
     */
    public void notifyRemoveIten(int position) {

        // Removal is done by object from both lists, so position must point into filteredItens,
        // and the whole adapter is not refreshed.
        USUPA objectItem = filteredItens.get(position);
        itens.remove(objectItem);
        filteredItens.remove(objectItem);
        notifyItemRemoved(position);
    }

    /**
     * Método que define o callback da interface CallSelectedItem.
     * Serve para retornar o objeto selecionado na lista de informações.
     * @param callSelectedItem interface
     */
    public void setOnItemClick(CallSelectedItem callSelectedItem) {
        this.callSelectedItem = callSelectedItem;
    }

    /**
     * Método que desfaz o swipe, atualizando a lista.
     */
    public void undoSwipe() {
        // Refreshes the list without changing its data, so a row swiped away visually but never
        // removed comes back.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new UsupaFilter(this, itens);
    }

    /**
     * Classe que representa o filtro de cada objeto.
     */
    private static class UsupaFilter extends Filter {

        private final ItemListUSUPA adapter;
        private final List<USUPA> originalList;
        private final ArrayList<USUPA> filteredList;
        private DAOUSUPA daousupa;

        /**
         * Construtor da classe que são passados o adapter e a lista de informações.
         * @param adapter ItemListUSUPA
         * @param originalList arraylist de objetos USUPA
         */
        private UsupaFilter(ItemListUSUPA adapter, ArrayList<USUPA> originalList) {

            this.adapter = adapter;
            // originalList is copied but never read; results come only from daousupa.search.
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();

            this.daousupa = new DAOUSUPA();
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

            // The query text goes to the database search as is, with no trimming or lower-casing,
            // and 23 is passed through unchanged.
            daousupa.search(filteredList, constraint.toString(), 23);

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

            adapter.filteredItens.clear();
            adapter.filteredItens.addAll((ArrayList) filterResults.values);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Interface de callback usada para capturar ação de um objeto da lista de informações.
     */
    public interface CallSelectedItem {
        void callItemPressed(USUPA usupa);
    }

    /**
     * Classe que representa os componentes do layout padrão existente.
     */
    public class USUPAViewHolder extends RecyclerView.ViewHolder {

        TextView txvwTitle, txvwLine1, txvwLine2, txvwLine3;

        /**
         * Construtor da classe que é passado um view do USUPAViewHolder.
         * @param view view
         */
        public USUPAViewHolder(View view) {

            super(view);

            txvwTitle = view.findViewById(R.id.txvwTitle);
            txvwLine1 = view.findViewById(R.id.txvwLine1);
            txvwLine2 = view.findViewById(R.id.txvwLine2);
            txvwLine3 = view.findViewById(R.id.txvwLine3);
        }
    }
}
