/*
 * Binds GenericCRUD to Cliente and decides existence by loading the record by its id.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.Cliente;
import br.com.evvotec.tracker_old.Tracker;

public class DAOCliente extends GenericCRUD<Cliente>
{
    public DAOCliente()
    {
        super(Tracker.getAppContext(), Cliente.class);
    }
    /**
     * Loads into a fresh Cliente and reports found only if the loaded id ends up positive; any
     * exception counts as not found.
     */
    @Override
    public boolean exist(Cliente obj) {
        boolean ret = false;
        try
        {
            Cliente cliente = new Cliente();
            super.getById(cliente, obj.getId());
            ret = cliente.getId() > 0;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ret = false;
        }

        return ret;
    }
}
