<?xml version="1.0" encoding="UTF-8"?>
<!-- Valittujen kurssien listaus A4-sivulle: otsikko, aikaleima ja kurssit opetustapahtumineen -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:template match="/listaus">
        <fo:root>
            <fo:layout-master-set>
                <fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="20mm">
                    <fo:region-body/>
                </fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="A4">
                <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
                    <fo:block font-size="16pt" font-weight="bold"><xsl:value-of select="otsikko"/></fo:block>
                    <fo:block space-after="6mm"><xsl:value-of select="aikaleima"/></fo:block>
                    <xsl:for-each select="kurssi">
                        <fo:block font-weight="bold" space-before="4mm">
                            <xsl:value-of select="concat(@koodi, ' ', @nimi)"/>
                        </fo:block>
                        <xsl:for-each select="opetusTapahtuma">
                            <fo:block margin-left="5mm">
                                <xsl:value-of select="concat(@tyyppi, ' ', @numero, '  ', @vetaja, '  ',
                                    opetusAika/@paiva, ' ', opetusAika/@alku, '-', opetusAika/@loppu, '  ', opetusAika/@sali)"/>
                            </fo:block>
                        </xsl:for-each>
                    </xsl:for-each>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>
</xsl:stylesheet>
