/*
 * Shows the home page's SIMPLEGOODS two per row, each row a HomeClassCell inflated from
 * home_index_cell and bound to a one- or two-item slice of simplegoodsList. getView is overridden
 * directly, so the base class's cell hooks return null here. Every position reports itself as its
 * own view type.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.jdyy.R;
import com.gx.jdyy.framework.BeeBaseAdapter;
import com.gx.jdyy.model.HomeModel;
import com.gx.jdyy.protocol.SIMPLEGOODS;
import com.gx.jdyy.view.HomeClassCell;

import java.util.ArrayList;
import java.util.List;

/*************************
 * HomeAdapter[首页面Adapter]
 * 
 *************************/
public class HomeAdapter extends BeeBaseAdapter
{

    public HomeAdapter(Context c, ArrayList dataList)
    {
        super(c, dataList);
    }

    /**
     * The base adapter receives playersList, but the row count and contents come from
     * simplegoodsList, which is taken from the model by reference.
     */
    public HomeAdapter(Context c, HomeModel dataModel)
    {
        super(c, dataModel.playersList);
        simplegoodsList = dataModel.simplegoodsList;
    }

    @Override
    public int getViewTypeCount()
    {
        // Each row's view type is its position, so this count must be larger than the highest row
        // index: 1000 types cover at most 1000 rows, which is 2000 goods.
        return 1000;
    }

    // 列表当前数据个数n, 直接显示n/2.0个元素
    @Override
    public int getCount()
    {
        // Rounds up so an odd last item gets its own row: 5 goods give ceil(2.5) = 3 rows.
        return (int) Math.ceil(simplegoodsList.size() * 1.0 / 2);
    }

    // 直接根据index来选择相应的 view type
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView)
    {
        return null;
    }

    @Override
    protected View bindData(int index, View cellView, ViewGroup parent, BeeCellHolder h)
    {
        return null;
    }

    @Override
    public View createCellView()
    {
        return null;
    };

    public ArrayList<SIMPLEGOODS> simplegoodsList;

    @Override
    public View getView(int position, View cellView, ViewGroup parent)
    {

        View result;
        HomeClassCell cell;
        // A recycled view is returned without being bound again. Because each position has its own
        // view type, any view offered here was built for this same position.
        if (cellView != null && cellView.getClass() == HomeClassCell.class)
        {
            result = cellView;
        } else
        {
             cell = (HomeClassCell) LayoutInflater.from(mContext).inflate(
                    R.layout.home_index_cell, null);

            // n is the count of goods left from this row on: with 5 goods, row 2 has n = 1 and
            // binds subList(4, 5), while rows 0 and 1 get two goods each.
            int n = simplegoodsList.size() - position * 2;
            int columnCount2 = (n < 2) ? n : 2;
            List<SIMPLEGOODS> itemList = simplegoodsList.subList (position * 2, position * 2 + columnCount2);
            cell.bindData(itemList);

            result = cell;
        }
        return result;
    }

}
