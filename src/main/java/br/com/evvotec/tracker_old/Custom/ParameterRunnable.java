/*
 * A Runnable that carries one untyped value through getValor and setValor; its own run does
 * nothing.
 */
package br.com.evvotec.tracker_old.Custom;

public class ParameterRunnable<T> implements Runnable
{
    private Object valor;

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    @Override
    public void run()
    {

    }
}
