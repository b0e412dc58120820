package com.jalvodex.monitor.pickers.listeners;

/**
 * Интерфейс слушателя события заполнения полей в диалоге.
 */
public interface DialogCompleteListener {
    /**
     * Вызываемый метод после заполнения всех полей в диалоге.
     */
    void complete();
}
