/*
 * Lists a student's training records; each row shows the record time, a record count, and a line
 * naming the training as aerobic or anaerobic plus its action name. For each row, getView loads a
 * JSON asset array chosen by the train type, scans it for the entry whose id matches the record,
 * and appends that entry's name. The actionId and contentId fields are overwritten on every
 * getView call, so they hold only the values of the row bound last.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.TrainStudentRecordInfoBean;
import com.miritor.nutriliteau.utils.GetJson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainStudentRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<TrainStudentRecordInfoBean.DataEntity> mList;
    /**
     * Scratch fields shared across rows; only getView reads them.
     */
    private int actionId, contentId;

    public TrainStudentRecordAdapter(Context mContext, List<TrainStudentRecordInfoBean.DataEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    /**
     * 设置数据
     *
     * @param _list
     * @param bool  true追加 false替换
     */
    public void setList(List<TrainStudentRecordInfoBean.DataEntity> _list, boolean bool) {
        // false clears first; a null _list skips appending, so false with null empties the list,
        // and either way the list redraws.
        if (!bool) {
            mList.clear();
        }
        if (_list != null) {
            mList.addAll(_list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_train_student_info, null);
            holder.tv_RecordTime = (TextView) convertView.findViewById(R.id.tv_RecordTime);
            holder.tvRecordNum = (TextView) convertView.findViewById(R.id.tvRecordNum);
            holder.tv_Train_Record_Content = (TextView) convertView.findViewById(R.id.tv_Train_Record_Content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" yields a string even when the record time is null, which then
        // shows as "null".
        String recordTime = mList.get(position).getRecordTime() + "";
        holder.tv_RecordTime.setText(recordTime);
        int recordNum = mList.get(position).getRecordNum();
        holder.tvRecordNum.setText("共" + recordNum + "条记录");
        StringBuffer sb = new StringBuffer();

        String jsonString;
        int trainType = mList.get(position).getTrainType();
        // Type 1 reads the aerobic content file and matches by content id; every other type reads
        // the action file and matches by action id.
        if (trainType == 1) {
            jsonString = GetJson.getJson("map_train_air_content.json", mContext);
            sb.append("有氧-");
        } else {
            jsonString = GetJson.getJson("map_train_action.json", mContext);
            sb.append("无氧-");
        }
        actionId = mList.get(position).getActionId();
        contentId = mList.get(position).getContent();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // The whole array is scanned and every matching id appends its name, so duplicate ids
            // give joined names and no match leaves only the "有氧-" or "无氧-" prefix; e.g. type 2
            // with actionId 5 appends the name of the entry whose id is "5".
            for (int k = 0; k < jsonArray.length(); k++) {
                //获得json中的第k个数据
                JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                if (trainType == 1) {
                    // Ids are compared as strings, so a JSON id matches only when written exactly
                    // as the decimal number, e.g. "5" but not "05".
                    if (jsonObject.getString("id").equals(contentId + "")) {
                        sb.append(jsonObject.getString("name"));
                    }
                } else {
                    if (jsonObject.getString("id").equals(actionId + "")) {
                        sb.append(jsonObject.getString("name"));
                    }
                }

            }

        } catch (JSONException e) {
            // On malformed JSON or an entry missing id or name, the trace is printed and the row
            // keeps whatever prefix and names were appended before the error.
            e.printStackTrace();
        }

        // The label always reads "记录1", whatever the row's position.
        holder.tv_Train_Record_Content.setText("记录1  :" + sb.toString());
        return convertView;


    }

    public static class ViewHolder {
        TextView tv_RecordTime, tvRecordNum, tv_Train_Record_Content;
    }

}
