/*
 * Shows one notice, with its HTML description in a WebView and its attached files in a paged image
 * view. The notice comes from the fragment arguments under the key "notice". If the notice already
 * carries its file list, the files become ImageInformation items directly. Otherwise a request
 * with code 1 is sent, and responseReceived parses the JSON reply into the same items. Both paths
 * append to the shared imageList and show the pager only when that list ends up non-empty.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.listadapters.ImageAdapter;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.pojo.NoticeFileData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowNoticeFragment extends ApartmentAddaFragment implements VolleyResponseListener {
   private AddaNotice notice;
    @BindView(R.id.tvNoticeDescription)
    WebView  tvNoticeDescription;
   @BindView(R.id.viewpager)
    ApartmentAddaViewPager viewPager;
    ArrayList<ImageInformation> imageList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_notice, container, false);
        // Binding must run before any view field below is used, because it fills
        // tvNoticeDescription and viewPager from the inflated layout.
        ButterKnife.bind(this,view);
        Bundle bundle = getArguments();

        if(getActivity() instanceof ApartmentAddaActivity)
        setADDAActionbar("Notice");
        // The arguments bundle must exist, since getSerializable is called on it directly. A
        // missing "notice" entry leaves the page blank.
        notice= (AddaNotice) bundle.getSerializable("notice");
        if(notice!=null) {
            // The HTML is passed as base64 so that loadData does not read characters such as # or
            // % as URL syntax. getBytes uses the platform default charset.
            String encodingData=Base64.encodeToString(notice.getNoticeDescription().getBytes(),Base64.NO_PADDING);
            tvNoticeDescription.loadData(encodingData,"text/html", "base64");
            viewPager.setVisibility(View.GONE);
            // Files not attached to the notice are fetched from the server
            if(notice.getFiles()==null)
            Utilities.getFiles("notice",notice.getNoticeId()+"",getActivity(),this,1);
            else
            {
                    handleFiles(notice.getFiles());
            }
        }

        return view;
    }

    /**
     * Copies the url, type and name of each file into an ImageInformation item. An empty list adds
     * nothing, so the pager stays hidden.
     */
    private void handleFiles(ArrayList<NoticeFileData> files) {
        for(int k=0;k<files.size();k++)
        {
           ImageInformation imageInformation=new ImageInformation();
            imageInformation.setImageUrl(files.get(k).getUrl());
            imageInformation.setType(files.get(k).getType());
            imageInformation.setName(files.get(k).getName());
            imageList.add(imageInformation);
        }
        if(imageList.size()>0)
        {
            ImageAdapter imageAdapter=new ImageAdapter(this,imageList);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(imageAdapter);
        }
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        switch (requestCode){
            case 1:{
                try {
                    // Expects {"data":{"files":[{"url","type","name"}]}}. A missing key throws,
                    // and any items added before the throw stay in imageList with no adapter set.
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject data=jsonObject.getJSONObject("data");

                    JSONArray files=data.getJSONArray("files");
                    for(int k=0;k<files.length();k++)
                    {
                        ImageInformation imageInformation=new ImageInformation();
                        JSONObject jsonObject1=files.getJSONObject(k);
                        imageInformation.setImageUrl(jsonObject1.getString("url"));
                        imageInformation.setType(jsonObject1.getString("type"));
                        imageInformation.setName(jsonObject1.getString("name"));
                        imageList.add(imageInformation);
                    }
                    if(imageList.size()>0)
                    {
                        ImageAdapter imageAdapter=new ImageAdapter(this,imageList);
                        viewPager.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(imageAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * No request code is handled here, so a failed file request leaves the pager hidden.
     */
    @Override
    public void errorReceived(VolleyError response, int requestCode) {
        switch (requestCode){

        }
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }
}
