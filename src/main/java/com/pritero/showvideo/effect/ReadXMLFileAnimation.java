/*
 * Reads an XML stream with Android's pull parser and turns each point element into a PointEntity,
 * collecting them in document order. It walks the parse events once, from the start of the
 * document to its end.
 */
package com.pritero.showvideo.effect;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ReadXMLFileAnimation implements PointParser {
    /**
     * @param is 输入流,在res一般使用：res.getAssets() .open( )
     */
    @Override
    public ArrayList<PointEntity> parse(InputStream is) throws Exception {
         // Stays null until the START_DOCUMENT event. A newly set-up pull parser reports that
         // event first, so the list exists before any point tag is seen, and a document with no
         // point elements yields an empty list.
         ArrayList<PointEntity> mList = null;
        PointEntity mPointEntity = null;
        org.xmlpull.v1.XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(is, "UTF-8");                         //设置输入流 并指明编码方式
        int eventType = xpp.getEventType();
        while (eventType != (org.xmlpull.v1.XmlPullParser.END_DOCUMENT)) {
            switch (eventType) {
                case org.xmlpull.v1.XmlPullParser.START_DOCUMENT:  //判断当前event的类型是否为"文档是否"类型
                    mList = new ArrayList<PointEntity>();
                    break;
                case org.xmlpull.v1.XmlPullParser.START_TAG:       //判断当前事件是否为标签元素开始事件
                    if (xpp.getName().equals("point")) {
                        mPointEntity = new PointEntity();
                        xpp.getAttributeValue(0);
                        xpp.getAttributeValue(1);
                        // Coordinates are read by attribute position, not by name: the first
                        // attribute is x and the second is y. So <point x="1.5" y="2"/> gives
                        // (1.5, 2.0), and swapping the attribute order swaps the axes. A
                        // non-numeric value makes parseFloat throw out of parse.
                        mPointEntity.setX(Float.parseFloat(xpp.getAttributeValue(0)));
                        mPointEntity.setY(Float.parseFloat(xpp.getAttributeValue(1)));
                    }
                    break;
                case org.xmlpull.v1.XmlPullParser.END_TAG:
                    // The entity is added only on the closing point tag and the reference is then
                    // cleared, so each point element adds one entry.
                    if (xpp.getName().equals("point")) {
                        mList.add(mPointEntity);
                        mPointEntity = null;
                    }
                    break;
            }
            eventType = xpp.next();       //进入下一个元素并触发相应事件
            continue;
        }
        return mList;
    }

    @Override
    public String serialize(ArrayList<PointEntity> points) throws Exception {
        return null;
    }
}
