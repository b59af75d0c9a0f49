/*
 * Contract for reading point entities from an input stream and writing a list of them back as a
 * string.
 */
package com.pritero.showvideo.effect;

import java.io.InputStream;
import java.util.ArrayList;

public interface PointParser {

    public ArrayList<PointEntity> parse(InputStream is) throws Exception;

    public String serialize(ArrayList<PointEntity> points) throws Exception;

}
