-- Tietokannan taulut PostgreSQL:lle: vain ne sarakkeet, joita Tietokanta-luokan kyselyt lukevat.

-- Kurssin yleisominaisuudet
CREATE TABLE IF NOT EXISTS opintojakso (
    kurssikoodi            text,
    taso                   text,
    suuntautumisvaihtoehto text,
    nimi_suomi             text,
    nimi_ruotsi            text,
    nimi_englanti          text
);

-- Lukuvuosikohtaiset kurssitiedot
CREATE TABLE IF NOT EXISTS kurssi (
    kurssikoodi text,
    tyyppi      text,
    kielikoodi  text,
    lukuvuosi   integer,
    lukukausi   text,
    periodi     integer,
    periodi2    integer,
    kurssi_nro  integer
);

-- Kurssin opetustapahtumat (LU = luento, LH = harjoitusryhmä)
CREATE TABLE IF NOT EXISTS opetus (
    kurssikoodi   text,
    lukukausi     text,
    lukuvuosi     integer,
    tyyppi        text,
    kurssi_nro    integer,
    ryhma_nro     text,
    ilmo_jnro     text,
    kieli         text,
    opetustehtava text
);

-- Opetustapahtumien salivaraukset
CREATE TABLE IF NOT EXISTS salivaraus (
    kurssikoodi   text,
    lukukausi     text,
    lukuvuosi     integer,
    tyyppi        text,
    kurssi_nro    integer,
    ryhma_nro     text,
    kayttaja      text,
    alkamis_pvm   date,
    alkamisaika   integer,
    paattymis_pvm date,
    paattymisaika integer,
    viikonpaiva   text,
    sali_nro      text
);

-- Periodien alku- ja loppupäivät
CREATE TABLE IF NOT EXISTS periodi (
    vuosi    integer,
    pnumero  integer,
    alkupvm  date,
    loppupvm date
);
