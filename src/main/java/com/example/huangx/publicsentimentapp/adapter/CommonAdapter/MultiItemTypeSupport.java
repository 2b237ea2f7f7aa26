/*
 * Maps list items and positions to view types and layout ids.
 */
package com.example.huangx.publicsentimentapp.adapter.CommonAdapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType, T item);

    int getViewTypeCount();

    int getItemViewType(int position, T item);


}
