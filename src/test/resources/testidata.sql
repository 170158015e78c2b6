-- Testien oma data (VUOSI = kuluva vuosi): periodille 2 kaksi kurssia, joista 990002 kestää periodit 1-2
-- (periodille 1 ei ole päiviä) ja sen englanninkielisessä nimessä on XML:n ja JSONin erikoismerkkejä.
-- Kurssin 990001 luennot ovat ilmo_jnro-järjestyksessä TI ja MA, harjoitusryhmät KE ja MA.
INSERT INTO periodi VALUES (VUOSI, 2, 'VUOSI-10-26', 'VUOSI-12-18');

INSERT INTO opintojakso VALUES
    ('990001', 'P', 'A', 'Ohjelmoinnin perusteet', 'Grundkurs i programmering', 'Introduction to Programming'),
    ('990002', 'A', 'B', 'Tietokantojen perusteet', 'Databaser', 'Databases & "SQL"');

INSERT INTO kurssi VALUES
    ('990001', 'K', 'S', VUOSI, 'S', 2, NULL, 1),
    ('990002', 'K', 'E', VUOSI, 'S', 1, 2, 1);

INSERT INTO opetus VALUES
    ('990001', 'S', VUOSI, 'K', 1, '01', '1', NULL, 'LU'),
    ('990001', 'S', VUOSI, 'K', 1, '02', '2', NULL, 'LU'),
    ('990001', 'S', VUOSI, 'K', 1, '11', '3', 'S', 'LH'),
    ('990001', 'S', VUOSI, 'K', 1, '12', '4', 'E', 'LH'),
    ('990002', 'S', VUOSI, 'K', 1, '01', '1', NULL, 'LU'),
    ('990002', 'S', VUOSI, 'K', 1, '11', '2', NULL, 'LH');

INSERT INTO salivaraus VALUES
    ('990001', 'S', VUOSI, 'K', 1, '01', 'Virtanen', 'VUOSI-10-28', 14, 'VUOSI-12-16', 16, 'TI', 'A111'),
    ('990001', 'S', VUOSI, 'K', 1, '02', 'Laine', 'VUOSI-10-28', 10, 'VUOSI-12-16', 12, 'MA', 'A111'),
    ('990001', 'S', VUOSI, 'K', 1, '11', 'Korhonen', 'VUOSI-10-28', 12, 'VUOSI-12-16', 14, 'KE', 'C222'),
    ('990001', 'S', VUOSI, 'K', 1, '12', 'Nieminen', 'VUOSI-10-28', 8, 'VUOSI-12-16', 10, 'MA', 'C222'),
    ('990002', 'S', VUOSI, 'K', 1, '01', 'Mäkinen', 'VUOSI-10-28', 12, 'VUOSI-12-16', 14, 'TO', 'B123'),
    ('990002', 'S', VUOSI, 'K', 1, '11', 'Hämäläinen', 'VUOSI-10-28', 10, 'VUOSI-12-16', 12, 'PE', 'D2');
