/*
 * Holds one atlas query or result as plain strings: the atlas name and type, envelope bounds as
 * minimum and maximum X, Y and Z values, a single X, Y, Z point, the map units and a brain region
 * name. The web service client fills in the name or the point to build its XML requests, and fills
 * the other fields from parsed responses. No value is converted to a number here.
 */
package net.syretra.components.spatialatlas.spatialatlasclient;

/**
 * @This is the data object that build for modeling query results obtained using SpatialAtlas Web Service
 */


public class SpatialAtlasClientDataModel {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter is called; the client calls trim() on these getters, so passing null to a setter
     * would make request building throw.
     */
    private String atlasName = "";
    private String atlasType = "";
    /**
     * The six bounds describe an atlas envelope and are filled from the minX through maxZ elements
     * of an envelope response.
     */
    private String minimumXCoordinates = "";
    private String maximumXCoordinates = "";
    private String minimumYCoordinates = "";
    private String maximumYCoordinates = "";
    private String minimumZCoordinates = "";
    private String maximumZCoordinates = "";
    /**
     * The point coordinates are the input of a brain region lookup; each is trimmed and written
     * into the request text.
     */
    private String CoordinateX = "";
    private String CoordinateY = "";
    private String CoordinateZ = "";
    private String mapUnits = "";
    private String brainRegionName = "";


    public String getAtlasName() {
        return atlasName;
    }

    public void setAtlasName(String atlasName) {
        this.atlasName = atlasName;
    }

    public String getAtlasType() {
        return atlasType;
    }

    public void setAtlasType(String atlasType) {
        this.atlasType = atlasType;
    }

    public String getMaximumXCoordinates() {
        return maximumXCoordinates;
    }

    public void setMaximumXCoordinates(String maximumXCoordinates) {
        this.maximumXCoordinates = maximumXCoordinates;
    }

    public String getMaximumYCoordinates() {
        return maximumYCoordinates;
    }

    public void setMaximumYCoordinates(String maximumYCoordinates) {
        this.maximumYCoordinates = maximumYCoordinates;
    }

    public String getMaximumZCoordinates() {
        return maximumZCoordinates;
    }

    public void setMaximumZCoordinates(String maximumZCoordinates) {
        this.maximumZCoordinates = maximumZCoordinates;
    }

    public String getMinimumXCoordinates() {
        return minimumXCoordinates;
    }

    public void setMinimumXCoordinates(String minimumXCoordinates) {
        this.minimumXCoordinates = minimumXCoordinates;
    }

    public String getMinimumYCoordinates() {
        return minimumYCoordinates;
    }

    public void setMinimumYCoordinates(String minimumYCoordinates) {
        this.minimumYCoordinates = minimumYCoordinates;
    }

    public String getMinimumZCoordinates() {
        return minimumZCoordinates;
    }

    public void setMinimumZCoordinates(String minimumZCoordinates) {
        this.minimumZCoordinates = minimumZCoordinates;
    }

    public String getMapUnits() {
        return mapUnits;
    }

    public void setMapUnits(String mapUnits) {
        this.mapUnits = mapUnits;
    }

    public String getCoordinateX() {
        return CoordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        CoordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return CoordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        CoordinateY = coordinateY;
    }

    public String getCoordinateZ() {
        return CoordinateZ;
    }

    public void setCoordinateZ(String coordinateZ) {
        CoordinateZ = coordinateZ;
    }

    public String getBrainRegionName() {
        return brainRegionName;
    }

    public void setBrainRegionName(String brainRegionName) {
        this.brainRegionName = brainRegionName;
    }


}
