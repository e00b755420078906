// Stand-in for the SpatialAtlas web service, for trying and testing the client here. Axis's own
// SimpleAxisServer deploys it (server-config.wsdd); it answers from the data file atlases.xml.

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class SpatialAtlasWebservice {

    private static final String[] AXES = {"X", "Y", "Z"};

    /** Answers one record with the named atlas's type, map units and the box of all its regions. */
    public String getAtlasEnvelope(String xml) throws Exception {
        String atlasName = read(xml).getChildText("atlasName");
        Element response = new Element("response");
        for (Iterator atlases = atlases().iterator(); atlases.hasNext(); ) {
            Element atlas = (Element) atlases.next();
            if (!atlas.getAttributeValue("name").equals(atlasName)) {
                continue;
            }
            Element record = new Element("atlas");
            record.addContent(new Element("atlasName").setText(atlasName));
            record.addContent(new Element("atlasType").setText(atlas.getAttributeValue("type")));
            record.addContent(new Element("mapUnits").setText(atlas.getAttributeValue("mapUnits")));
            for (int axis = 0; axis < AXES.length; axis++) {
                String min = null;
                String max = null;
                for (Iterator regions = atlas.getChildren("region").iterator(); regions.hasNext(); ) {
                    Element region = (Element) regions.next();
                    String regionMin = region.getAttributeValue("min" + AXES[axis]);
                    String regionMax = region.getAttributeValue("max" + AXES[axis]);
                    if (min == null || Double.parseDouble(regionMin) < Double.parseDouble(min)) {
                        min = regionMin;
                    }
                    if (max == null || Double.parseDouble(regionMax) > Double.parseDouble(max)) {
                        max = regionMax;
                    }
                }
                record.addContent(new Element("min" + AXES[axis]).setText(min));
                record.addContent(new Element("max" + AXES[axis]).setText(max));
            }
            response.addContent(record);
        }
        return new XMLOutputter().outputString(response);
    }

    /** Answers one record for every region, of any atlas, whose box holds the point. */
    public String getBrainRegionNames(String xml) throws Exception {
        Element request = read(xml);
        double[] point = new double[AXES.length];
        for (int axis = 0; axis < AXES.length; axis++) {
            point[axis] = Double.parseDouble(request.getChildText("coordinate" + AXES[axis]));
        }
        Element response = new Element("response");
        for (Iterator atlases = atlases().iterator(); atlases.hasNext(); ) {
            Element atlas = (Element) atlases.next();
            for (Iterator regions = atlas.getChildren("region").iterator(); regions.hasNext(); ) {
                Element region = (Element) regions.next();
                boolean inside = true;
                for (int axis = 0; axis < AXES.length; axis++) {
                    inside &= Double.parseDouble(region.getAttributeValue("min" + AXES[axis])) <= point[axis]
                            && point[axis] <= Double.parseDouble(region.getAttributeValue("max" + AXES[axis]));
                }
                if (inside) {
                    Element record = new Element("region");
                    record.addContent(new Element("brainRegionName").setText(region.getAttributeValue("name")));
                    response.addContent(record);
                }
            }
        }
        return new XMLOutputter().outputString(response);
    }

    private static Element read(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }

    private static List atlases() throws Exception {
        Document data = new SAXBuilder().build(SpatialAtlasWebservice.class.getResource("/atlases.xml"));
        return data.getRootElement().getChildren("atlas");
    }
}
