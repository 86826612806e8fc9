/*
 * Supplies school name suggestions to an AutoCompleteTextView by querying the schools API as the
 * user types. The filter from getFilter calls searchSchools on its worker thread. That call blocks
 * on a Volley RequestFuture and maps the result array with Gson. publishResults then stores the
 * list in the package-visible schools field, which getCount, getItem and getSchool read. Each row
 * uses the school_list_item layout, with the name shown in its school_name view.
 */
package com.renreto.app.activity.settings;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.VolleyHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNameAdapter extends ArrayAdapter implements Filterable {
    static final String CLASS_NAME=SchoolNameAdapter.class.getName();
    /**
     * Replaced whole by SchoolNameFilter.publishResults and may be null; getSchoolName and
     * getSchool expect a non-null list and a position below getCount.
     */
    ArrayList<CollegeClubSchoolData> schools;
    private Context context;
    private RequestQueue requestQueue;
    private Gson gson;
    public SchoolNameAdapter(Context context) {
        super(context, R.layout.school_list_item, R.id.school_name);
        this.context = context;
        this.gson = new Gson();
        this.requestQueue = VolleyHelper.getRequestQueue();
    }

    /**
     * Meant to run on the filter's worker thread, since future.get() waits without a timeout for
     * the reply. Returns null after any caught exception, when status is not 1, or when the result
     * array is missing or empty.
     */
    ArrayList<CollegeClubSchoolData> searchSchools(String query){
        ArrayList<CollegeClubSchoolData> result=null;
        StringBuilder url=new StringBuilder("https://api.example/api/v1/schools");
        try{
            // The keyword is percent-encoded as UTF-8, so a query with spaces or Chinese
            // characters is safe to append; performFiltering never passes null here.
            url.append("?keyword="+URLEncoder.encode(query,"utf8"));
            LogUtil.logDebug("url:"+url.toString());
            RequestFuture<JSONObject> future=RequestFuture.newFuture();
            // The future is both the success and the error listener, so a network failure comes
            // out of get() as ExecutionException and yields null.
            ApiJsonRequest apiJsonRequest=new ApiJsonRequest(Request.Method.GET,url.toString(),null, future, future);
            // The tag equals CLASS_NAME, so requestQueue.cancelAll with that name can drop pending
            // searches.
            apiJsonRequest.setTag(SchoolNameAdapter.class.getName());
            // 10000 ms initial timeout, 1 retry and backoff multiplier 1: the retry's timeout
            // grows by 10000 times 1 to 20000 ms, so a silent server holds the filter thread about
            // 30 s before get() fails.
            apiJsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1));
            requestQueue.add(apiJsonRequest);
            //在过滤线程中同步等待请求结果
            JSONObject response=future.get();
            // getInt throws JSONException when status is missing, which ends in null just like a
            // failed search.
            if(response!=null && response.getInt("status")==1){
                JSONArray jsonArray=response.optJSONArray("result");
                if(jsonArray!=null && jsonArray.length()>0){
                    // The array is turned back into text so Gson can parse it into the list type
                    // the token supplies.
                    Type type=new SchoolListTypeToken().getType();
                    result=gson.fromJson(jsonArray.toString(), type);
                }
            }
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }catch (InterruptedException e){
            e.printStackTrace();
        }catch(ExecutionException e){
            e.printStackTrace();
        }catch(JSONException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a new filter on every call; all of them write to the same schools field of this
     * adapter.
     */
    @Override public Filter getFilter() {
        return new SchoolNameFilter(this);
    }

    public String getSchoolName(int position){
        return schools.get(position).name;
    }

    public CollegeClubSchoolData getSchool(int position){
        return schools.get(position);
    }

    /**
     * Returns the name string rather than the school record, so the text field is filled with the
     * name when a row is picked; getSchool gives the full record for the same position.
     */
    @Override public Object getItem(int i) {
        return getSchoolName(i);
    }

    @Override public int getCount() {
        // schools is null before the first search and after one that failed or found nothing.
        return schools == null ? 0 : schools.size();
    }
}
