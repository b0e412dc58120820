package com.jalvodex.monitor.pickers.listeners;

import java.util.Date;

/**
 * Интерфейс слушателя события выбора даты.
 */
public interface DateSelectListener {
    /**
     * Вызываемый метод при выбора даты.
     *
     * @param date
     *        Дата выбранная пользователем
     */
    void dateSelect(Date date);

    /**
     * Counterpart of dateSelect for a long selection of a date.
     */
    void dateLongSelect(Date date);
}
